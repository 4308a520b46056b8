/*
 * Edits the vacuum table of an IgnitionMap as one labelled integer text field per sensor label,
 * and plots it on demand. Rows are built once from the VACUUM_SENSOR label set and keep the same
 * index in rows, textFields and the map's vacuum array. Bus handlers move data both ways: a
 * ModelEvent copies the fields into the map, a MapModelEvent copies the map into the fields, and a
 * MaintenanceStatusEvent relabels the panel when the sensor description changes. The Plot button
 * publishes a refresh before charting the map's values.
 */
package amethyst.gui.forms.mapsettings;

import amethyst.Config;
import amethyst.domain.IgnitionMap;
import amethyst.domain.MaintenanceStatus;
import amethyst.domain.VacuumSensorType;
import amethyst.domain.events.MaintenanceStatusEvent;
import amethyst.domain.events.MapModelEvent;
import amethyst.domain.events.ModelEvent;
import amethyst.gui.chart.XYChart;
import amethyst.gui.forms.WithBounds;
import amethyst.gui.forms.generic.Row;
import amethyst.gui.forms.validate.IntegerInputVerifier;
import amethyst.utils.UIUtil;
import amethyst.utils.bus.Bus;
import amethyst.utils.bus.EventBus;
import amethyst.utils.bus.EventHandler;
import amethyst.utils.ui.LabelUtils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.apache.commons.lang.StringUtils;

public class VacuumPanel extends JPanel implements WithBounds {

    private static final String[] LABELS = VacuumSensorType.VACUUM_SENSOR.getLabels();
    /**
     * Passed unchanged to every chart the Plot button opens.
     */
    private static final int[] Y_VALUES = new LabelUtils().getIntArray(8, 0, 2);
    /**
     * Obtained in the field initializer, before the constructor body builds the text fields.
     */
    private final EventBus bus = Bus.getInstance(this);
    private final IgnitionMap map;
    private final MaintenanceStatus maintenanceStatus;
    /**
     * Filled in addVacuum in label order, so index i here is index i of rows and of the vacuum
     * array.
     */
    private final List<JTextField> textFields = new ArrayList<>();
    /**
     * Sensor description last applied to the border; it starts null, so the first
     * MaintenanceStatusEvent with a non-null description always relabels the panel.
     */
    private String lastName;
    private JPanel[] jPanels;
    private Row[] rows;

    public VacuumPanel(IgnitionMap map, MaintenanceStatus maintenanceStatus) {
        this.map = map;
        this.maintenanceStatus = maintenanceStatus;
        // Initial title, replaced by the sensor description once a MaintenanceStatusEvent arrives.
        setBorder("Vacuum");
        setLayout(new BorderLayout());
        addVacuum();
        addPlotButton();
    }

    private void setBorder(String sensorName) {
        this.setBorder(new TitledBorder(null, sensorName, TitledBorder.LEADING, TitledBorder.TOP, null, null));
    }

    /**
     * Builds a one-column grid with one cell per label, each cell holding a Row whose text field
     * is collected into textFields; with five labels the grid has five rows spaced 5 pixels apart.
     */
    private void addVacuum() {
        JPanel vacuum = new JPanel();
        vacuum.setLayout(new GridLayout(LABELS.length, 1, 5, 5));
        jPanels = new JPanel[LABELS.length];
        for (int i = 0; i < LABELS.length; i++) {
            jPanels[i] = new JPanel();
            jPanels[i].setLayout(new GridLayout());
            vacuum.add(jPanels[i]);
        }
        rows = new Row[LABELS.length];
        for (int row = 0; row < LABELS.length; row++) {
            Row jRow = new Row(LABELS[row]);
            rows[row] = jRow;
            jPanels[row].add(jRow);
            textFields.add(jRow.getTextField());
        }
        add(vacuum);
    }


    private void addPlotButton() {
        JButton btnPlotVac = new JButton("Plot");
        btnPlotVac.addActionListener(getPlotActionListener());
        this.add(btnPlotVac, BorderLayout.SOUTH);
    }

    /**
     * Publishing REFRESH first lets the ModelEvent handler copy the current text into the map
     * before the chart, posted with invokeLater, reads map.getVacuum(). The range is widened by 4
     * past each configured bound, so bounds 0 and 100 give -4 to 104, while the unwidened bounds
     * are passed as the last two arguments.
     */
    private ActionListener getPlotActionListener() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                bus.publish(ModelEvent.REFRESH);
                try {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            XYChart xyChart = new XYChart(
                                    maintenanceStatus.getVacuumSensorType().getDescription(),
                                    getLabelComment(),
                                    getVacuumSensorName(),
                                    map.getVacuum(),
                                    Y_VALUES,
                                    getMinValue() - 4,
                                    getMaxValue() + 4,
                                    getMinValue(),
                                    getMaxValue());
                            // center uses the window's current size, so the chart has to be packed
                            // first.
                            xyChart.pack();
                            UIUtil.center(xyChart);
                            xyChart.setVisible(true);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Reads every field in row order into a new array and replaces the map's vacuum table; a field
     * whose text is not an integer makes Integer.valueOf throw, and the map is then left
     * unchanged.
     */
    @EventHandler
    public void updateModel(ModelEvent event) {
        int vacuum[] = new int[LABELS.length];
        for (int i = 0; i < LABELS.length; i++) {
            vacuum[i] = getValue(i);
        }
        map.setVacuum(vacuum);
    }

    @EventHandler
    public void updateView(MapModelEvent event) {
        // Runs on the Swing event thread because it writes to text fields; the map's array must
        // not be longer than the number of fields, or textFields.get throws.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                int vacuum[] = map.getVacuum();
                for (int i = 0; i < vacuum.length; i++) {
                    setValue(i, vacuum[i]);
                }
            }
        });
    }

    /**
     * Gives each field a verifier for the Config vacuum range; it runs after construction and
     * again after each sensor change, each time replacing the previous verifier.
     */
    @PostConstruct
    public void setAllowedValues() {
        for (JTextField textField : textFields) {
            textField.setInputVerifier(new IntegerInputVerifier(getMinValue(), getMaxValue()));
        }
    }

    int getMaxValue() {
        return Config.VACUUM_MAX;
    }

    int getMinValue() {
        return Config.VACUUM_MIN;
    }

    Integer getValue(int row) {
        return Integer.valueOf(textFields.get(row).getText());
    }

    void setValue(int row, int value) {
        textFields.get(row).setText(String.valueOf(value));
    }

    @EventHandler
    public void updateView(MaintenanceStatusEvent event) {
        // Read before posting, so the runnable labels the rows with the type current when the
        // event arrived.
        final VacuumSensorType vacuumSensorType = maintenanceStatus.getVacuumSensorType();
        // Skips the work when the description is unchanged, so repeated status events neither
        // redraw the border nor reset the verifiers.
        if (!StringUtils.equals(lastName, getVacuumSensorName())) {
            lastName = getVacuumSensorName();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setBorder(lastName);
                    setLabels(vacuumSensorType.getLabels());
                    setAllowedValues();
                }
            });
        }
    }

    private String getVacuumSensorName() {
        return maintenanceStatus.getVacuumSensorType().getDescription();
    }

    private String getLabelComment() {
        return maintenanceStatus.getVacuumSensorType().getLabelComment();
    }

    /**
     * Relabels rows by index; the label array must not be longer than rows.
     */
    private void setLabels(String[] labels) {
        for (int row = 0; row < labels.length; row++) {
            rows[row].setLabelName(labels[row]);
        }
    }

    /**
     * Plain delegation to JPanel, present to satisfy WithBounds.
     */
    @Override
    public Rectangle getBounds() {
        return super.getBounds();
    }

    @Override
    public void setBounds(Rectangle bounds) {
        super.setBounds(bounds);
    }
}
