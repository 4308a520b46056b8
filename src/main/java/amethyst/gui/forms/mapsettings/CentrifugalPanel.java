/*
 * Edits the centrifugal advance values of a shared IgnitionMap, one Row per speed label, and can
 * plot them as a chart. Text fields are kept in textFields in label order, so index i means the
 * same entry in the list, in LABELS and in the map's centrifugal array. A ModelEvent copies every
 * field into the map, and a MapModelEvent copies the map back into the fields on the Swing thread.
 * initRows, marked @PostConstruct, attaches range verifiers built from the Config limits.
 */
package amethyst.gui.forms.mapsettings;

import amethyst.Config;
import amethyst.domain.IgnitionMap;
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class CentrifugalPanel extends JPanel implements WithBounds {

    /**
     * Axis values for the plot, built with the same count and steps as LABELS so each value pairs
     * with one row.
     */
    private static final int[] Y_VALUES = new LabelUtils().getIntArray(14, 500, 500);
    private static final String[] LABELS = new LabelUtils().getLabels(14,
                                                                      BigDecimal.valueOf(500),
                                                                      new BigDecimal("500"),
                                                                      " RPM", 8);
    private final EventBus bus = Bus.getInstance(this);

    private final IgnitionMap map;
    private final List<JTextField> textFields = new ArrayList<>();

    public CentrifugalPanel(final IgnitionMap ignitionMap) {
        this.map = ignitionMap;
        setBorder(new TitledBorder(null, "Centrifugal", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        setLayout(new BorderLayout());
        addCentrifugal();
        addPlotButton();
    }

    private void addPlotButton() {
        JButton btnPlot = new JButton("Plot");
        btnPlot.addActionListener(getPlotActionListener());
        add(btnPlot, BorderLayout.SOUTH);
    }

    private void addCentrifugal() {
        JPanel centrifugal = new JPanel();
        centrifugal.setLayout(new GridLayout(7, 2, 5, 5));
        // Fourteen empty cells are added first so that a 7 by 2 GridLayout, which fills row by
        // row, has fixed slots the rows can be dropped into out of order.
        JPanel[] jPanels = new JPanel[14];
        for (int i = 0; i < 14; i++) {
            jPanels[i] = new JPanel();
            jPanels[i].setLayout(new GridLayout());
            centrifugal.add(jPanels[i]);
        }

        // fill the left column top to bottom, then the right one
        for (int row = 0; row < LABELS.length; row++) {
            Row jRow = new Row(LABELS[row]);
            // Even cell indexes are the left column and odd ones the right. Row 3 goes to cell 6
            // (left, fourth line), row 7 to (14 + 1) % 14 = 1 (right, top line), and row 13 to 27
            // % 14 = 13. The mapping is one to one only for rows 0 to 13.
            jPanels[(row * 2 + row / 7) % 14].add(jRow);
            textFields.add(jRow.getTextField());
        }

        add(centrifugal);
    }

    private ActionListener getPlotActionListener() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                // REFRESH is published before the chart task is queued, so ModelEvent handlers
                // such as updateModel here get the chance to copy the typed values into the map
                // before map.getCentrifugal() is read.
                bus.publish(ModelEvent.REFRESH);
                try {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // The value axis is widened by 4 beyond each limit, and the raw limits
                            // are passed as well; for example, limits 0 and 40 give a range of -4
                            // to 44.
                            XYChart xyChart = new XYChart("Centrifugal advance",
                                                          "RPM",
                                                          "Centrifugal",
                                                          map.getCentrifugal(),
                                                          Y_VALUES, getMinValue() - 4, getMaxValue() + 4,
                                                          getMinValue(), getMaxValue());
                            xyChart.pack();
                            UIUtil.center(xyChart);
                            xyChart.setVisible(true);
                        }
                    });
                } catch (Exception e) {
                    UIUtil.showError( "Unable to plot centrifugal: " + e.getMessage(), "Error");
                }
            }
        };
    }

    @EventHandler
    public void updateModel(ModelEvent event) {
        int[] centrifugal = new int[LABELS.length];
        for (int i = 0; i < LABELS.length; i++) {
            // Integer.valueOf throws NumberFormatException for empty or non-numeric text, which
            // stops the loop before the map is changed.
            centrifugal[i] = getValue(i);
        }
        this.map.setCentrifugal(centrifugal);
    }

    @EventHandler
    public void updateView(MapModelEvent event) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                int[] centrifugal = map.getCentrifugal();
                // The loop runs over the map's array, so an array longer than textFields makes
                // textFields.get throw IndexOutOfBoundsException part way through.
                for (int i = 0; i < centrifugal.length; i++) {
                    setValue(i, centrifugal[i]);
                }

            }
        });
    }

    @PostConstruct
    public void initRows() {
        for (JTextField textField : textFields) {
            // Each field gets its own verifier bounded by getMinValue and getMaxValue, the same
            // limits used for the plot range.
            textField.setInputVerifier(new IntegerInputVerifier(getMinValue(), getMaxValue()));
        }
    }

    int getMaxValue() {
        return Config.CENTRIFUGAL_MAX;
    }

    int getMinValue() {
        return Config.CENTRIFUGAL_MIN;
    }

    Integer getValue(int row) {
        return Integer.valueOf(textFields.get(row).getText());
    }

    void setValue(int row, int value) {
        textFields.get(row).setText(String.valueOf(value));
    }

    public Rectangle getBounds() {
        return super.getBounds();
    }

    public void setBounds(Rectangle rectangle) {
        super.setBounds(rectangle);
    }

}
