/*
 * Empty subclass of TextViewLevel2 that adds no fields or methods.
 */
package app.util.text;

public class TextViewLevel3 extends TextViewLevel2 {
}
