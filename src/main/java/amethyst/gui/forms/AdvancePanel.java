/*
 * Shows the centrifugal, vacuum, offset and total ignition advance read from a shared Status,
 * using absolute component bounds. On each status event it schedules label updates, and it caps
 * the total at the map's advance maximum. While the total stays capped, a single-thread scheduler
 * blinks a red border around the total until the value drops back. Maintenance events rename the
 * vacuum row after the sensor type's description. setStatus must be called before the first status
 * event, since the handler reads the status without a null check.
 */
package amethyst.gui.forms;

import amethyst.domain.IgnitionMap;
import amethyst.domain.MaintenanceStatus;
import amethyst.domain.Status;
import amethyst.domain.events.MaintenanceStatusEvent;
import amethyst.domain.events.StatusModelEvent;
import amethyst.utils.UIUtil;
import amethyst.utils.bus.Bus;
import amethyst.utils.bus.EventBus;
import amethyst.utils.bus.EventHandler;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class AdvancePanel extends JPanel {

	private final JLabel centrifugalValue;
	private final JLabel vacuumValue;
	private final JLabel offsetValue;
	private final JPanel totalPanel;
	private final JLabel totalValue;

	@Autowired
	IgnitionMap map;

	@Autowired
	MaintenanceStatus maintenanceStatus;

	private EventBus bus = Bus.getInstance(this);

	private Status status;

	/**
	 * Description last written to the vacuum label. It starts as null, so the first non-null
	 * description is always applied.
	 */
	private String lastVacuumName;

	/**
	 * True while the total is capped and blinking. It keeps repeated over-limit events from
	 * starting a second blinker.
	 */
	private boolean warningIsOn;

	/**
	 * Replaced with a new scheduler each time a warning starts, and shut down when the warning
	 * ends.
	 */
	private ScheduledExecutorService blinker;

	private final JLabel vacuumLabel;

	/**
	 * Create the panel.
	 */
	public AdvancePanel() {
		setBorder(new TitledBorder(null, "Advance", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		setLayout(null);

		JLabel lblCentrifugal = new JLabel("Centrifugal");
		lblCentrifugal.setBounds(12, 20, 79, 15);
		add(lblCentrifugal);

		vacuumLabel = new JLabel("Vacuum");
		vacuumLabel.setBounds(12, 40, 90, 15);
		add(vacuumLabel);

		JLabel lblOffset = new JLabel("Offset");
		lblOffset.setBounds(12, 60, 90, 15);
		add(lblOffset);

		centrifugalValue = new JLabel("0");
		centrifugalValue.setBounds(130, 20, 70, 15);
		add(centrifugalValue);

		vacuumValue = new JLabel("0");
		vacuumValue.setBounds(130, 40, 70, 15);
		add(vacuumValue);

		offsetValue = new JLabel("0");
		offsetValue.setBounds(130, 60, 70, 15);
		add(offsetValue);

		totalPanel = new JPanel();
		totalPanel.setLayout(null);
		totalPanel.setBounds(5, 76, 140, 23);
		add(totalPanel);

		JLabel lblTotal = new JLabel("Total");
		lblTotal.setBounds(7, 4, 93, 15);
		add(lblTotal);

		totalValue = new JLabel("0");
		totalValue.setBounds(125, 4, 30, 15);
		add(totalValue);
		// Adding the two labels to totalPanel removes them from this panel, so their bounds become
		// relative to totalPanel.
		totalPanel.add(lblTotal);
		totalPanel.add(totalValue);

		totalPanel.setBorder(null);
	}

	@EventHandler
	public void updateView(StatusModelEvent event) {
		UIUtil.scheduleUpdateIfNeeded(centrifugalValue, status.getAdvanceCentrifugal());
		UIUtil.scheduleUpdateIfNeeded(vacuumValue, status.getAdvanceVacuum());
		UIUtil.scheduleUpdateIfNeeded(offsetValue, status.getAdvanceOffset());

		updateTotal();
	}

	@EventHandler
	public void updateView(MaintenanceStatusEvent event) {
		// The label is only rescheduled when the description differs from the last one shown.
		if (!StringUtils.equals(lastVacuumName, maintenanceStatus.getVacuumSensorType().getDescription())) {
			lastVacuumName = maintenanceStatus.getVacuumSensorType().getDescription();
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					vacuumLabel.setText(lastVacuumName);
				}
			});

		}
	}

	private void updateTotal() {
		// Example: with an advance max of 40, a total of 45 is written back as 40, shown as 40 and
		// starts blinking. A later total of 30 stops the blinking and shows 30.
		if (status.getAdvanceTotal() > map.getAdvanceMax()) {
			// Writes the capped value back into the shared Status, so any other reader of the
			// status also sees the cap.
			status.setAdvanceTotal(map.getAdvanceMax());
			if (!warningIsOn) {
				// A new scheduler is needed because a scheduler that has been shut down cannot
				// accept new tasks.
				resetExecutorService();
				startTotalToggleThread();
			}
			warningIsOn = true;
		} else if (warningIsOn) {
			warningIsOn = false;
			clearBorder();
		}
		UIUtil.scheduleUpdateIfNeeded(totalValue, status.getAdvanceTotal());
	}

	private void clearBorder() {
		// Toggles already queued on the event thread run before the border reset queued below.
		// Toggles queued later see the shutdown and skip, so the border ends up cleared.
		blinker.shutdownNow();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				totalPanel.setBorder(null);
			}
		});
	}

	private void resetExecutorService() {
		blinker = Executors.newScheduledThreadPool(1);
	}

	private void startTotalToggleThread() {
		// The first toggle runs at once, then one every 500 ms, giving a 1 s on/off cycle. Each
		// toggle is passed to the Swing event thread, where it is skipped once clearBorder has shut
		// this blinker down.
		final ScheduledExecutorService executor = blinker;
		blinker.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						// The check uses the captured executor rather than the blinker field, so a
						// toggle from an old blinker still sees its own shutdown after the field
						// has been replaced.
						if (!executor.isShutdown()) {
							toggleBorder();
						}
					}
				});
			}
		}, 0, 500, TimeUnit.MILLISECONDS);
	}

	private void toggleBorder() {
		if (totalPanel.getBorder() == null) {
			totalPanel.setBorder(BorderFactory.createEtchedBorder(Color.RED, Color.RED));
		} else {
			totalPanel.setBorder(null);
		}
	}

	/**
	 * Injection method.
	 *
	 * @param status
	 */
	public void setStatus(Status status) {
		this.status = status;
	}

	/**
	 * Injection method.
	 *
	 * @param map
	 */
	public void setMap(IgnitionMap map) {
		this.map = map;
	}

	@Override
	public Rectangle getBounds() {
		return super.getBounds();
	}

	@Override
	public void setBounds(Rectangle bounds) {
		super.setBounds(bounds);
	}
}
