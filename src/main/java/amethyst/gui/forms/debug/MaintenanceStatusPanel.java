/*
 * Shows a read-only snapshot of a shared MaintenanceStatus object in a grid of labels, and offers
 * two buttons that send controller commands over the event bus. The handler does not use any data
 * from the MaintenanceStatusEvent itself. On each event it rereads every value from the
 * MaintenanceStatus given to the constructor and copies the values into the labels on the Swing
 * event thread. The buttons are added only by init, which is marked @PostConstruct, so they are
 * absent until that method has run.
 */
package amethyst.gui.forms.debug;

import amethyst.domain.MaintenanceStatus;
import amethyst.domain.events.ControllerEvent;
import amethyst.domain.events.MaintenanceStatusEvent;
import amethyst.gui.forms.WithBounds;
import amethyst.utils.LayoutUtil;
import amethyst.utils.UIUtil;
import amethyst.utils.bus.Bus;
import amethyst.utils.bus.EventBus;
import amethyst.utils.bus.EventHandler;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.annotation.PostConstruct;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class MaintenanceStatusPanel extends JPanel implements WithBounds {

    private final EventBus bus = Bus.getInstance(this);
    private final MaintenanceStatus maintenanceStatus;

    /**
     * Placement helper for the labels. Each caption sits at an even first index of getBounds and
     * its value at the next odd one, and the second index picks the line; for example "Starts:" is
     * at (2, 0) and its value is at (3, 0).
     */
    private final LayoutUtil layoutUtil = new LayoutUtil(new int[]{100, 130, 100, 40, 120, 40, 120, 40}, 15, 5, 5, 20, 20);
    private final JLabel sensorFittedOrNot;
    private final JLabel upTime;
    private final JLabel cycles;
    private final JLabel bootCycles;
    private final JLabel voltage;

    public MaintenanceStatusPanel(MaintenanceStatus maintenanceStatus) {
        this.maintenanceStatus = maintenanceStatus;
        setBorder(new TitledBorder(null, "Maintenance status", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        setLayout(null);

        add(UIUtil.getJLabel("Type:", layoutUtil.getBounds(0, 0)));
        sensorFittedOrNot = UIUtil.getJLabel("", layoutUtil.getBounds(1, 0));
        add(sensorFittedOrNot);

        add(UIUtil.getJLabel("Spark count:", layoutUtil.getBounds(0, 1)));
        cycles = UIUtil.getJLabel("0", layoutUtil.getBounds(1, 1));
        add(cycles);

        add(UIUtil.getJLabel("Starts:", layoutUtil.getBounds(2, 0)));
        bootCycles = UIUtil.getJLabel("0", layoutUtil.getBounds(3, 0));
        add(bootCycles);

        add(UIUtil.getJLabel("Uptime:", layoutUtil.getBounds(2, 1)));
        upTime = UIUtil.getJLabel("0", layoutUtil.getBounds(3, 1));
        add(upTime);

        add(UIUtil.getJLabel("Voltage:", layoutUtil.getBounds(4, 0)));
        // Starts as "N/A", the same text setVoltage shows for -1, so a missing reading and a panel
        // not yet updated look alike.
        voltage = UIUtil.getJLabel("N/A", layoutUtil.getBounds(5, 0));
        add(voltage);

    }

    @EventHandler
    public void updateView(MaintenanceStatusEvent event) {
        // Label updates are queued onto the Swing event thread with invokeLater, so the handler
        // can be called from any thread. Values are read from maintenanceStatus when the queued
        // task runs, not when the event arrives.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setBootCycles(MaintenanceStatusPanel.this.maintenanceStatus.getBootCycles());
                setNumberOfSparks(MaintenanceStatusPanel.this.maintenanceStatus.getNumberOfCycles());
                setType(MaintenanceStatusPanel.this.maintenanceStatus.getVacuumSensorType().getDescription());
                setUpTime(MaintenanceStatusPanel.this.maintenanceStatus.getUpTime());
                setVoltage(MaintenanceStatusPanel.this.maintenanceStatus.getVoltage());

            }
        });
    }

    private void setVoltage(int voltageValue) {
        // -1 marks a missing reading and is shown as "N/A". Any other value, including other
        // negatives, is printed as a plain number; for example 0 shows "0".
        if (voltageValue == -1) {
            voltage.setText("N/A");
        } else {
            voltage.setText(String.valueOf(voltageValue));
        }
    }

    @PostConstruct
    public void init() {
        addTestModeButton();
        addDeviceTypeToggleButton();
    }

    private void addTestModeButton() {
        JButton testMode = new JButton("Test mode");
        // Absolute pixel position to the right of the label grid, with the device type button just
        // above it at y 15. The panel uses a null layout, so these bounds alone place the button.
        testMode.setBounds(570, 45, 150, 25);
        add(testMode);

        testMode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // Only publishes the command; nothing in this panel changes until a later
                // MaintenanceStatusEvent refreshes the labels.
                bus.publish(ControllerEvent.ENTER_TEST_MODE);
            }
        });
    }

    private void addDeviceTypeToggleButton() {
        JButton vacuumSensor = new JButton("Toggle device type");
        vacuumSensor.setBounds(570, 15, 150, 25);
        add(vacuumSensor);

        vacuumSensor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // The Type label is not touched here; it changes only through updateView.
                bus.publish(ControllerEvent.SET_DEVICE_TYPE);
            }
        });
    }

    private void setUpTime(int upTimeValue) {
        upTime.setText(String.valueOf(upTimeValue));
    }

    private void setType(String description) {
        sensorFittedOrNot.setText(description);
    }

    void setBootCycles(int bootCyclesValue) {
        bootCycles.setText(String.valueOf(bootCyclesValue));
    }

    void setNumberOfSparks(int numberOfSparks) {
        cycles.setText(String.valueOf(numberOfSparks));
    }

    /**
     * Both methods serve WithBounds and do no more than the inherited JPanel behaviour.
     */
    public Rectangle getBounds() {
        return super.getBounds();
    }

    public void setBounds(Rectangle rectangle) {
        super.setBounds(rectangle);
    }

}
