/*
 * Empty subclass of ViewFinder that TextViewLevel1 builds on; it adds no members.
 */
package app.util.text;

import view.ViewFinder;

public class BaseTextView extends ViewFinder {
}
