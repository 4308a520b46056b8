/*
 * Builds the main panel from Spring-injected sub-panels once injection is complete, using absolute
 * positioning. Only the RPM panel gets its bounds here.
 */
package amethyst.gui.forms;

import javax.annotation.PostConstruct;
import javax.swing.JPanel;

import org.springframework.beans.factory.annotation.Autowired;

public class AmethystPanel extends JPanel {

	@Autowired
	ModuleSettingsPanel moduleSettingsPanel;

	@Autowired
	MapSettingsPanel mapSettingsPanel;

	@Autowired
	RPMPanel rpmPanel;

	@Autowired
	AdvancePanel advancePanel;

	@Autowired
	ConnectionStatusPanel connectionStatusPanel;

	@Autowired
	JPanel triggerEdgePanel;

	@Autowired
	JPanel vacuumLeftPanel;

	@Autowired
	JPanel maintenanceStatusPanel;

	@Autowired
	JPanel versionPanel;

	/**
	 * Runs after field injection. Adding the panels in the constructor would add null fields.
	 */
	@PostConstruct
	public void init() {
		setLayout(null);
		add(moduleSettingsPanel);
		add(mapSettingsPanel);
		rpmPanel.setBounds(5, 5, 200, 200);
		add(rpmPanel);
		add(vacuumLeftPanel);
		add(advancePanel);
		add(connectionStatusPanel);
		add(maintenanceStatusPanel);
		add(triggerEdgePanel);
		add(versionPanel);
	}

}
