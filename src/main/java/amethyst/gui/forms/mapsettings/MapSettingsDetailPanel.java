/*
 * Edits three scalar settings of a shared IgnitionMap: the offset, the maximum advance and the RPM
 * limit. They appear as labelled text fields placed by fixed rectangles, and each field is limited
 * by a bounded document and an IntegerInputVerifier. A MapModelEvent copies the map's values into
 * the fields on the Swing thread, and a ModelEvent parses the fields and writes them back.
 */
package amethyst.gui.forms.mapsettings;

import amethyst.Config;
import amethyst.domain.IgnitionMap;
import amethyst.domain.events.MapModelEvent;
import amethyst.domain.events.ModelEvent;
import amethyst.gui.forms.validate.BoundedIntegerDocument;
import amethyst.gui.forms.validate.IntegerInputVerifier;
import amethyst.utils.UIUtil;
import amethyst.utils.bus.Bus;
import amethyst.utils.bus.EventBus;
import amethyst.utils.bus.EventHandler;

import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class MapSettingsDetailPanel extends JPanel {

    private final JTextField offsetField;
    private final JTextField rpmLimitField;
    private final JTextField maximumAdvance;

    private final IgnitionMap map;
    private EventBus bus = Bus.getInstance(this);

    public MapSettingsDetailPanel(IgnitionMap map) {
        this.map = map;
        setLayout(null);


        add(UIUtil.getJLabel("Offset", new Rectangle(0, 0, 130, 19)));
        offsetField = UIUtil.getJTextField("0", new Rectangle(130, 0, 40, 19));
        offsetField.setColumns(4);
        offsetField.setAutoscrolls(false);
        offsetField.setInputVerifier(new IntegerInputVerifier(Config.OFFSET_MIN, Config.OFFSET_MAX));
        // Installing the document drops the "0" that getJTextField put in, so the text is set
        // again afterwards. The other two fields follow the same order.
        offsetField.setDocument(new BoundedIntegerDocument(3));
        offsetField.setText("0");
        add(offsetField);

        add(UIUtil.getJLabel("Maximum advance", new Rectangle(0, 20, 130, 19)));
        maximumAdvance = UIUtil.getJTextField("0", new Rectangle(130, 20, 40, 19));
        maximumAdvance.setColumns(2);
        maximumAdvance.setDocument(new BoundedIntegerDocument(2));
        maximumAdvance.setAutoscrolls(false);
        // The document is built with 2 and the verifier allows 0 to 90, so a value has to satisfy
        // both.
        maximumAdvance.setInputVerifier(new IntegerInputVerifier(0, 90));
        maximumAdvance.setText("0");
        add(maximumAdvance);

        add(UIUtil.getJLabel("RPM limit", new Rectangle(0, 40, 130, 19)));
        rpmLimitField = UIUtil.getJTextField("0", new Rectangle(130, 40, 40, 19));
        rpmLimitField.setColumns(4);
        rpmLimitField.setDocument(new BoundedIntegerDocument(4));
        rpmLimitField.setAutoscrolls(false);
        // The 0 to 9999 range fits the four columns and the document built with 4.
        rpmLimitField.setInputVerifier(new IntegerInputVerifier(0, 9999));
        rpmLimitField.setText("0");
        add(rpmLimitField);

    }

    private int getOffset() {
        return Integer.valueOf(offsetField.getText());
    }

    private int getRPMLimit() {
        return Integer.valueOf(rpmLimitField.getText());
    }

    private int getAdvanceMax() {
        return Integer.valueOf(maximumAdvance.getText());
    }

    @EventHandler
    public void updateView(MapModelEvent event) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                offsetField.setText(String.valueOf(map.getOffset()));
                rpmLimitField.setText(String.valueOf(map.getRpmLimit()));
                maximumAdvance.setText(String.valueOf(map.getAdvanceMax()));

            }
        });
    }

    @EventHandler
    public void updateModel(ModelEvent event) {
        // The setters run in the order offset, RPM limit, maximum advance. If a later field fails
        // to parse with NumberFormatException, the earlier values are already stored in the map.
        map.setOffset(getOffset());
        map.setRpmLimit(getRPMLimit());
        map.setAdvanceMax(getAdvanceMax());
    }

    /**
     * Both methods delegate straight to JPanel.
     */
    public Rectangle getBounds() {
        return super.getBounds();
    }

    public void setBounds(Rectangle rectangle) {
        super.setBounds(rectangle);
    }
}
