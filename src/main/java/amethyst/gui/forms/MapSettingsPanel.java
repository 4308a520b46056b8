/*
 * Groups the map settings sub-panels and an Apply button under a border titled with the current
 * map number. The sub-panels arrive through the constructor and are added in init once
 * construction finishes. The Apply button only publishes APPLY_UI on the bus. Map update events
 * retitle the border on the Swing event thread. Positions are absolute, and the button's position
 * comes from setApplyBounds.
 */
package amethyst.gui.forms;

import amethyst.domain.IgnitionMap;
import amethyst.domain.events.ControllerEvent;
import amethyst.domain.events.MapModelEvent;
import amethyst.gui.forms.mapsettings.CentrifugalPanel;
import amethyst.gui.forms.mapsettings.DwellPanel;
import amethyst.gui.forms.mapsettings.MapSettingsDetailPanel;
import amethyst.utils.bus.Bus;
import amethyst.utils.bus.EventBus;
import amethyst.utils.bus.EventHandler;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.annotation.PostConstruct;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class MapSettingsPanel extends JPanel {

	/**
	 * Joined with the map number, for example map number 2 gives "Map Settings - map 2".
	 */
	private static final String MAP_SETTINGS_PREFIX = "Map Settings - map ";
	private final EventBus bus = Bus.getInstance(this);

	private final IgnitionMap map;
	private final DwellPanel dwellPanel;
	private final JPanel vacuumPanel;
	private final MapSettingsDetailPanel mapSettingsDetailPanel;
	private final CentrifugalPanel centrifugalPanel;
	private final JButton btnApply = new JButton("Apply");

	public MapSettingsPanel(IgnitionMap map, DwellPanel dwellPanel, JPanel vacuumPanel, MapSettingsDetailPanel mapSettingsDetailPanel,
			CentrifugalPanel centrifugalPanel) {
		this.map = map;
		this.dwellPanel = dwellPanel;
		this.vacuumPanel = vacuumPanel;
		this.mapSettingsDetailPanel = mapSettingsDetailPanel;
		this.centrifugalPanel = centrifugalPanel;
	}

	@PostConstruct
	public void init() {
		// Until the first map event, the title reads "Map Settings - map  1", with two spaces
		// before the number.
		setTitle(" 1");
		setLayout(null);
		add(centrifugalPanel);
		add(vacuumPanel);
		add(mapSettingsDetailPanel);

		add(dwellPanel);

		configureApplyButton();
	}

	private void configureApplyButton() {
		btnApply.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// The panel applies nothing itself. Any listener for APPLY_UI on the bus does the
				// work.
				bus.publish(ControllerEvent.APPLY_UI);
			}
		});
		add(btnApply);
	}

	/**
	 * Under the null layout the button has zero size and stays invisible until this is called.
	 */
	public void setApplyBounds(int x, int y, int w, int h) {
		btnApply.setBounds(x, y, w, h);
	}

	@EventHandler
	public void updateView(MapModelEvent event) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The map number is read when the task runs, so it reflects the map at that moment
				// rather than at event time.
				setTitle(String.valueOf(map.getMapNumber()));
				invalidate();
			}
		});
	}

	private void setTitle(final String mapNumber) {
		// Each call replaces the whole border with a new titled border.
		setBorder(new TitledBorder(null, MAP_SETTINGS_PREFIX + mapNumber, TitledBorder.LEADING, TitledBorder.TOP, null, null));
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
