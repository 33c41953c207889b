/*
 * Empty subclass of TextViewLevel1, extended in turn by TextViewLevel3.
 */
package app.util.text;

public class TextViewLevel2 extends TextViewLevel1 {
}
