/*
 * Builds one labelled numeric input: a 65-pixel label and a 30-pixel text field side by side under
 * a null layout. The field is exposed so callers can read it, verify it and fill it.
 */
package amethyst.gui.forms.generic;

import amethyst.gui.forms.validate.BoundedIntegerDocument;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Row extends JPanel {

    private final JLabel jLabel;
    private final JTextField textField;

    public Row(String labelName) {
        this.setLayout(null);
        this.jLabel = new JLabel(labelName);
        jLabel.setBounds(0, 0, 65, 20);
        add(jLabel);

        textField = new JTextField();
        textField.setColumns(3);
        textField.setOpaque(true);
        textField.setAutoscrolls(false);
        textField.setDocument(new BoundedIntegerDocument(3));
        // Set after setDocument because installing a new document drops any earlier text. The "0"
        // keeps the field parseable before any value is loaded.
        textField.setText("0");
        textField.setBounds(70, 0, 30, 20);
        this.add(textField);
    }

    public JTextField getTextField() {
        return textField;
    }

    public void setLabelName(String newName) {
        this.jLabel.setText(newName);
    }

}
