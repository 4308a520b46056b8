/*
 * Shows the vacuum reading on a borderless linear bargraph inside a panel whose titled border
 * names the vacuum sensor type. Status events convert the raw vacuum through the current sensor
 * type's calculateValue. Maintenance events reset the bar's scale when the sensor type changes and
 * the border title when its description changes. setStatus must be called and maintenanceStatus
 * injected before the first status event, because that handler reads both without null checks.
 */
package amethyst.gui.forms;

import amethyst.domain.MaintenanceStatus;
import amethyst.domain.Status;
import amethyst.domain.VacuumSensorType;
import amethyst.domain.events.MaintenanceStatusEvent;
import amethyst.domain.events.StatusModelEvent;
import amethyst.utils.bus.Bus;
import amethyst.utils.bus.EventBus;
import amethyst.utils.bus.EventHandler;

import eu.hansolo.steelseries.gauges.LinearBargraph;
import eu.hansolo.steelseries.tools.BackgroundColor;

import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class VacuumLeftPanel extends JPanel {

	private final LinearBargraph linearBargraph;
	/**
	 * Spring field injection fills this only when the panel is created by the Spring container;
	 * otherwise it stays null.
	 */
	@Autowired
	MaintenanceStatus maintenanceStatus;
	private EventBus bus = Bus.getInstance(this);
	private Status status;


	/**
	 * Raw vacuum last drawn, before conversion; a sensor type change alone does not redraw the bar
	 * until the raw value changes.
	 */
	private int lastValue = 0;
	private String lastName = "";
	/**
	 * Starts null so the first maintenance event always applies the sensor type's scale.
	 */
	private VacuumSensorType lastVacuumSensorType = null;

	public VacuumLeftPanel() {
		setBorder("Vacuum");
		setLayout(null);

		linearBargraph = new LinearBargraph();
		linearBargraph.setBackgroundColor(BackgroundColor.TRANSPARENT);
		linearBargraph.setBackgroundVisible(false);
		linearBargraph.setFrameVisible(false);
		linearBargraph.setLcdUnitString("");
		linearBargraph.setLcdVisible(false);
		linearBargraph.setUnitString("");
		linearBargraph.setTitleVisible(false);
		linearBargraph.setMaxNoOfMinorTicks(10);
		linearBargraph.setBounds(-12, -12, 213, 100);
		linearBargraph.setLedVisible(false);

		// Initial scale of -10 to 20, used until a maintenance event supplies the sensor type's
		// range.
		linearBargraph.setMaxValue(20);
		linearBargraph.setMinValue(-10);
		add(linearBargraph);
	}

	/**
	 * Overload taking a title; the call inside resolves to Swing's setBorder(Border) by argument
	 * type.
	 */
	private void setBorder(String name) {
		setBorder(new TitledBorder(null, name, TitledBorder.LEADING, TitledBorder.TOP, null, null));
	}

	@EventHandler
	public void updateView(StatusModelEvent e) {
		final int vacuum = status.getVacuum();
		if(vacuum != lastValue) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					lastValue = vacuum;
					linearBargraph.setValue(maintenanceStatus.getVacuumSensorType().calculateValue(vacuum));
				}
			});
		}
	}

	@EventHandler
	public void updateView(MaintenanceStatusEvent e) {
		if (lastVacuumSensorType != maintenanceStatus.getVacuumSensorType()) {
			lastVacuumSensorType = maintenanceStatus.getVacuumSensorType();
			final VacuumSensorType type = lastVacuumSensorType;
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					linearBargraph.setMinValue(type.getMinScale());
					linearBargraph.setMaxValue(type.getMaxScale());
				}
			});
		}
		// Null-safe comparison; lastName starts empty, so the first non-empty description sets the
		// title.
		if(!StringUtils.equals(lastName, maintenanceStatus.getVacuumSensorType().getDescription())) {
			lastName = maintenanceStatus.getVacuumSensorType().getDescription();
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					setBorder(lastName);
				}
			});
		}
	}

	public void setStatus(Status status) {
		this.status = status;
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
