/*
 * Lets the user pick a rising or falling trigger edge with two grouped radio buttons and a Save
 * button, keeping the choice in step with a shared Configuration. A TriggerEdgeEvent pulls the
 * stored edge into the buttons on the Swing thread. A ModelEvent pushes the current selection back
 * into the Configuration at once. Save only publishes SAVE_TRIGGER_EDGE on the bus.
 */
package amethyst.gui.forms.debug;

import amethyst.domain.Configuration;
import amethyst.domain.events.ControllerEvent;
import amethyst.domain.events.ModelEvent;
import amethyst.domain.events.TriggerEdgeEvent;
import amethyst.utils.bus.Bus;
import amethyst.utils.bus.EventBus;
import amethyst.utils.bus.EventHandler;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class TriggerEdgePanel extends JPanel {

    private final EventBus bus = Bus.getInstance(this);

    private final Configuration configuration;
    private final JRadioButton falling = new JRadioButton("Falling");
    private final JRadioButton rising = new JRadioButton("Rising");
    private final JButton save = new JButton("Save");

    public TriggerEdgePanel(Configuration configuration) {
        this.configuration = configuration;
        setBorder(new TitledBorder(null, "Trigger edge", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        setLayout(null);

        falling.setBounds(5, 15, 80, 20);
        add(falling);
        // Falling stays the default until a TriggerEdgeEvent sets the stored edge.
        falling.setSelected(true);

        rising.setBounds(5, 35, 80, 20);
        add(rising);

        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(rising);
        buttonGroup.add(falling);

        addSaveButton();
    }

    private void addSaveButton() {
        save.setBounds(85, 25, 70, 20);
        add(save);

        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                bus.publish(ControllerEvent.SAVE_TRIGGER_EDGE);
            }
        });
    }


    @EventHandler
    public void updateView(TriggerEdgeEvent event) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setRising(configuration.isTriggerEdgeRising());
            }
        });
    }

    @EventHandler
    public void updateModel(ModelEvent event) {
        // Runs on the caller's thread, not the Swing thread. It stores true only when Rising is
        // selected; with Falling selected it stores false.
        configuration.setTriggerEdgeIsRising(rising.isSelected());
    }

    private void setRising(boolean rising) {
        // Both calls are needed because a ButtonGroup ignores a plain deselect. When rising is
        // false, it is falling.setSelected(true) that actually moves the selection off Rising.
        this.rising.setSelected(rising);
        this.falling.setSelected(!rising);
    }

    public void setBounds(Rectangle rectangle) {
        super.setBounds(rectangle);
    }
}
