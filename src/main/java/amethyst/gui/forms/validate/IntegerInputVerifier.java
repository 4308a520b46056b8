/*
 * Swing input verifier that accepts a text field only when its text parses as an integer within
 * [minValue, maxValue]; otherwise it replaces the text with the nearest bound, colours the field
 * red and shows a popup naming the allowed range.
 */
package amethyst.gui.forms.validate;

import java.awt.Color;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

public class IntegerInputVerifier extends InputVerifier {

    private final int minValue;
    private final int maxValue;

    public IntegerInputVerifier(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public boolean verify(JComponent jComponent) {
        int value;
        try {
            value = Integer.parseInt(((JTextField) jComponent).getText());
        } catch (NumberFormatException e) {
            // Unparseable or empty text is treated as below the minimum, so it is replaced by
            // minValue.
            value = Integer.MIN_VALUE;
        }
        if (value < minValue) {
            ((JTextField) jComponent).setText(String.valueOf(minValue));
            showPopup(jComponent);
            // Returning false keeps focus in the field; with range [0, 100], "150" becomes "100"
            // and passes on the next check.
            return false;
        } else if (value > maxValue) {
            ((JTextField) jComponent).setText(String.valueOf(maxValue));
            showPopup(jComponent);
            return false;
        }
        // Restores the background that a failed check turned red.
        jComponent.setBackground(Color.white);
        return true;
    }

    private void showPopup(JComponent jComponent) {
        jComponent.setBackground(Color.RED);
        jComponent.repaint();
        JPopupMenu jPopupMenu = new JPopupMenu();
        jPopupMenu.add("Value should be in [" + minValue + ", " + maxValue + "]");
        jPopupMenu.show(jComponent, 0, jComponent.getHeight());
    }


}
