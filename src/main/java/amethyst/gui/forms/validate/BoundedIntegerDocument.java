/*
 * Integer document that refuses any insertion that would make its text longer than maxLen.
 */
package amethyst.gui.forms.validate;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

import org.jfree.ui.IntegerDocument;

public class BoundedIntegerDocument extends IntegerDocument {

    private final int maxLen;

    public BoundedIntegerDocument(int maxLen) {
        super();
        this.maxLen = maxLen;
    }

    public void insertString(int i, String s, AttributeSet attributes) throws BadLocationException {
        // The whole insertion is dropped, not cut: with maxLen 3 and "12" present, inserting "34"
        // leaves "12".
        if (this.getLength() + s.length() <= maxLen) {
            super.insertString(i, s, attributes);
        }
    }

}
