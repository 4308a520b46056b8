/*
 * Shows engine speed on a radial bargraph whose scale counts hundreds of rpm and whose LCD shows
 * rpm rounded down to tens. Status events redraw it only when the rounded rpm changes, map events
 * set its maximum from the map's rpm limit, and a disconnect resets it to zero. Every gauge update
 * is posted to the event dispatch thread.
 */
package amethyst.gui.forms;

import amethyst.domain.IgnitionMap;
import amethyst.domain.Status;
import amethyst.domain.events.ConnectionStateChangedEvent;
import amethyst.domain.events.RPMModelEvent;
import amethyst.domain.events.StatusModelEvent;
import amethyst.utils.bus.Bus;
import amethyst.utils.bus.EventHandler;

import eu.hansolo.steelseries.gauges.RadialBargraph;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class RPMPanel extends JPanel {

    private final Status status;
    private final IgnitionMap map;
    private RadialBargraph radialBargraph = new RadialBargraph();
    /**
     * Raw rpm last drawn, compared in tens so small changes do not trigger a redraw.
     */
    private int lastValue = 0;

    public RPMPanel(Status status, IgnitionMap map) {
        Bus.getInstance(this);
        this.status = status;
        this.map = map;
        setLayout(null);
        initRadialGraph();
    }

    private void initRadialGraph() {
        radialBargraph.setBounds(0, 0, 200, 200);

        radialBargraph.setTitle("Engine RPM");
        radialBargraph.setUnitString("x 100");
        radialBargraph.setMinValue(0);
        radialBargraph.setMaxValue(100);

        radialBargraph.setLedVisible(false);

        add(radialBargraph);
    }

    @EventHandler
    public void updateView(StatusModelEvent e) {
        // Example: lastValue 1234 and rpm 1239 both round to 1230, so nothing is queued; rpm 1241
        // rounds to 1240 and is drawn.
        if((status != null) && ((roundToTen(lastValue) != roundToTen(status.getRpm())))) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // The rpm is read again when the runnable runs, so the newest reading at that
                    // moment is drawn.
                    setRadialBarValue(status.getRpm());
                }
            });
        }
    }

    private void setRadialBarValue(int value) {
        lastValue = value;
        // Integer division to the x 100 scale: 3456 rpm sets the bar to 34.
        radialBargraph.setValue(lastValue / 100);
        radialBargraph.setLcdValue(roundToTen(lastValue));
    }

    private int roundToTen(int value) {
        // Truncates toward zero: 1239 gives 1230 and -15 gives -10.
        return value - value % 10;
    }

    @EventHandler
    public void updateView(RPMModelEvent e) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // A zero limit is skipped so the existing maximum stays; a limit of 7000 sets the
                // maximum to 70.
                if ((map != null) && (map.getRpmLimit() != 0)) {
                    radialBargraph.setMaxValue(map.getRpmLimit() / 100);
                }
            }
        });
    }

    @EventHandler
    public void updateView(ConnectionStateChangedEvent e) {
        if(e == ConnectionStateChangedEvent.DISCONNECTED) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    setRadialBarValue(0);
                }
            });
        }
    }
}
