/*
 * Static Swing helpers for screen centring, positioned labels and text fields, error dialogs,
 * label updates and the Plastic look and feel.
 */
package amethyst.utils;

import com.jgoodies.looks.plastic.Plastic3DLookAndFeel;
import com.jgoodies.looks.plastic.theme.DesertBlue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class UIUtil {

    /**
     * Uses the component's current size, so it must already be sized, for example by pack; a 400
     * by 300 window on a 1920 by 1080 screen lands at 760, 390.
     */
    public static void center(Component panel) {
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screenSize = tk.getScreenSize();
        int screenHeight = screenSize.height;
        int screenWidth = screenSize.width;
        Dimension size = panel.getSize();
        panel.setLocation((int) (screenWidth - size.getWidth()) / 2, (int) (screenHeight - size.getHeight()) / 2);
    }

    public static JLabel getJLabel(String text, Rectangle rectangle) {
        JLabel label = new JLabel(text);
        label.setBounds(rectangle);
        return label;
    }

    public static JTextField getJTextField(String text, Rectangle rectangle) {
        JTextField textField = new JTextField(text);
        textField.setBounds(rectangle);
        return textField;
    }

    public static void showError(final Object message, final String title) {
        // Posted to the event thread so callers on other threads can report errors; the call
        // returns before the dialog is shown.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(null,
                        message,
                        title,
                        JOptionPane.ERROR_MESSAGE);
            }
        });
    }

    public static void hideError(Component message) {
        // Hides rather than disposes the window holding the component; a component with no window
        // is ignored.
        Window win = SwingUtilities.getWindowAncestor(message);
        if (win != null) {
            win.setVisible(false);
        }
    }

    public static <T> void scheduleUpdateIfNeeded(final JLabel label, T newText) {
        final String newDescription = String.valueOf(newText);
        // Compares on the caller's thread and posts only when the text differs; a null newText
        // becomes "null".
        if (!label.getText().equals(newDescription)) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    label.setText(newDescription);
                }
            });
        }
    }

    public static void setUiLookAndFeel() {
        try {
            Plastic3DLookAndFeel.setCurrentTheme(new DesertBlue());
            UIManager.setLookAndFeel(new Plastic3DLookAndFeel());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
