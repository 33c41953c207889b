/*
 * Empty subclass of BaseTextView, extended in turn by TextViewLevel2.
 */
package app.util.text;

public class TextViewLevel1 extends BaseTextView {
}
