/*
 * Edits the dwell setting of a shared IgnitionMap with an Auto radio button, a Manual radio button
 * and a degrees field. A dwell of 0 stands for Auto: choosing Auto disables the field and resets
 * it to "0". On a MapModelEvent the stored dwell is written into the field, and Auto is selected
 * exactly when it is 0. A ModelEvent parses the field and stores it in the map, whichever mode is
 * shown.
 */
package amethyst.gui.forms.mapsettings;

import amethyst.domain.IgnitionMap;
import amethyst.domain.events.MapModelEvent;
import amethyst.domain.events.ModelEvent;
import amethyst.gui.forms.validate.IntegerInputVerifier;
import amethyst.utils.bus.Bus;
import amethyst.utils.bus.EventBus;
import amethyst.utils.bus.EventHandler;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.jfree.ui.IntegerDocument;

public class DwellPanel extends JPanel {

    private static final String TITLE = "Dwell";

    private final JTextField degreesTextField;
    private final JRadioButton autoButton;
    private final JRadioButton manualButton;
    private final IgnitionMap map;
    private EventBus bus = Bus.getInstance(this);

    public DwellPanel(IgnitionMap map) {
        this.map = map;
        setBorder(new TitledBorder(null, TITLE, TitledBorder.LEADING, TitledBorder.TOP, null, null));
        setLayout(null);


        degreesTextField = new JTextField();
        degreesTextField.setBounds(8, 68, 50, 19);
        degreesTextField.setColumns(3);
        // Disabled to match the initial Auto selection; setAuto and the Manual button are the only
        // places that enable it.
        degreesTextField.setEnabled(false);
        degreesTextField.setDocument(new IntegerDocument());
        degreesTextField.setAutoscrolls(false);
        degreesTextField.setInputVerifier(new IntegerInputVerifier(0, 90));
        // Text is set after the document is installed because setDocument replaces the content.
        degreesTextField.setText("0");
        add(degreesTextField);

        JLabel lblDegrees = new JLabel("degrees");
        lblDegrees.setBounds(60, 68, 70, 15);
        add(lblDegrees);

        autoButton = new JRadioButton("Auto");
        autoButton.setBounds(8, 20, 100, 23);
        autoButton.setSelected(true);
        autoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (event.getSource() == autoButton) {
                    degreesTextField.setEnabled(false);
                    // Resetting to "0" means the next ModelEvent stores dwell 0, which updateView
                    // reads back as Auto.
                    degreesTextField.setText("0");
                }
            }
        });
        add(autoButton);

        manualButton = new JRadioButton("Manual");
        manualButton.setBounds(8, 42, 100, 23);
        manualButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (event.getSource() == manualButton) {
                    // Manual only enables the field and leaves its text alone. Choosing Manual and
                    // saving without typing therefore keeps 0, which shows as Auto again after the
                    // next MapModelEvent.
                    degreesTextField.setEnabled(true);
                }
            }
        });
        add(manualButton);

        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(autoButton);
        buttonGroup.add(manualButton);
    }

    @EventHandler
    public void updateView(MapModelEvent event) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The text is written before setAuto, so the field already holds the map's value
                // when its enabled state changes. For dwell 12, the field shows "12" and Manual is
                // selected.
                degreesTextField.setText(String.valueOf(map.getDwell()));
                setAuto(map.getDwell() == 0);
            }
        });
    }

    @EventHandler
    public void updateModel(ModelEvent event) {
        // Runs on the caller's thread. A field that is empty or not a number makes getDegrees
        // throw NumberFormatException, and the map keeps its old dwell.
        map.setDwell(getDegrees());
    }

    private int getDegrees() {
        return Integer.valueOf(degreesTextField.getText());
    }

    private void setAuto(boolean auto) {
        autoButton.setSelected(auto);
        // Setting both buttons matters because a ButtonGroup ignores a plain deselect. The field
        // is enabled only in Manual mode.
        manualButton.setSelected(!auto);
        degreesTextField.setEnabled(!auto);
    }

    public Rectangle getBounds() {
        return super.getBounds();
    }

    public void setBounds(Rectangle rectangle) {
        super.setBounds(rectangle);
    }
}
