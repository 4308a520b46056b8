/*
 * Builds a fixed-layout Swing panel for module settings: an immobiliser choice of three radio
 * buttons, map load and save buttons each paired with a slot selector, library map load and save
 * buttons, and a cylinder count selector. Button clicks either publish a ControllerEvent on the
 * bus or call the LoadBaseMapPanel. The slot selectors write their 1-based choice into the shared
 * UiState. Two bus handlers keep Configuration and the widgets in step: a ModelEvent copies the
 * selected cylinders and immobiliser mode into Configuration, and a ConfigurationEvent copies them
 * back onto the widgets on the event dispatch thread.
 */
package amethyst.gui.forms;

import amethyst.domain.Configuration;
import amethyst.domain.IgnitionMap;
import amethyst.domain.ImmobiliserStatus;
import amethyst.domain.UiState;
import amethyst.domain.events.ConfigurationEvent;
import amethyst.domain.events.ControllerEvent;
import amethyst.domain.events.ModelEvent;
import amethyst.utils.bus.Bus;
import amethyst.utils.bus.EventBus;
import amethyst.utils.bus.EventHandler;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class ModuleSettingsPanel extends JPanel implements WithBounds {

	/**
	 * Number of map slots in the load and save lists.
	 */
	private static final int AVAILABLE_MAPS = 8;

	/**
	 * The panel passes itself to Bus.getInstance, and the returned bus publishes the controller
	 * events fired by the map buttons.
	 */
	private final EventBus bus = Bus.getInstance(this);

	private final IgnitionMap map;
	private final UiState uiState;
	private final Configuration configuration;
	private final LoadBaseMapPanel loadBaseMapPanel;
	private JComboBox mapComboBox;
	private JComboBox cylinders;
	private JRadioButton immobiliserDisabled;
	private JRadioButton immobiliserEnabled;
	private JRadioButton immobiliserMapSelect;

	public ModuleSettingsPanel(IgnitionMap map, UiState uiState, Configuration configuration,
							   LoadBaseMapPanel loadBaseMapPanel) {
		this.map = map;
		this.uiState = uiState;
		this.configuration = configuration;
		this.loadBaseMapPanel = loadBaseMapPanel;
		init();
	}

	private void init() {
		// Sized to hold the children placed below: the maps panel ends at x 142 + 327 = 469, and
		// the cylinder selector ends at y 119 + 19 = 138.
		setMinimumSize(new Dimension(476, 150));
		setBorder(new TitledBorder(null, "Module Settings", TitledBorder.LEADING, TitledBorder.TOP, null, null));

		// With no layout manager every child must be given explicit bounds, or it keeps a zero
		// size and is not shown.
		setLayout(null);

		JPanel immobiliserPanel = new JPanel();
		immobiliserPanel.setBounds(12, 20, 123, 94);
		immobiliserPanel.setBorder(new TitledBorder(null, "Immobiliser", TitledBorder.LEADING, TitledBorder.TOP,
				null, null));
		immobiliserPanel.setLayout(null);

		immobiliserDisabled = new JRadioButton("Disabled");
		immobiliserDisabled.setBounds(10, 20, 87, 23);
		immobiliserPanel.add(immobiliserDisabled);
		// Preselecting Disabled means getImmobiliserStatus reports DISABLED before any
		// configuration has been shown.
		immobiliserDisabled.setSelected(true);

		immobiliserEnabled = new JRadioButton("Enabled");
		immobiliserEnabled.setBounds(10, 40, 82, 23);
		immobiliserPanel.add(immobiliserEnabled);

		immobiliserMapSelect = new JRadioButton("Map Select");
		immobiliserMapSelect.setBounds(10, 60, 103, 23);
		immobiliserPanel.add(immobiliserMapSelect);
		add(immobiliserPanel);

		// Grouping makes the three choices exclusive, so selecting one clears the other two, which
		// setImmobiliserStatus relies on.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(immobiliserEnabled);
		buttonGroup.add(immobiliserMapSelect);
		buttonGroup.add(immobiliserDisabled);


		JPanel mapsPanel = new JPanel();
		mapsPanel.setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		mapsPanel.setBounds(142, 27, 327, 84);

		mapsPanel.setLayout(null);
		final JButton btnLoadMap = new JButton("Load Map");
		btnLoadMap.setBounds(10, 10, 103, 25);
		mapsPanel.add(btnLoadMap);

		btnLoadMap.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The device slot to load is the one mapComboBox last stored in uiState; the event
				// itself carries no slot.
				bus.publish(ControllerEvent.LOAD_MAP_FROM_DEVICE);
			}
		});

		mapComboBox = new JComboBox();
		mapComboBox.setBounds(115, 10, 36, 25);
		mapsPanel.add(mapComboBox);
		mapComboBox.setModel(getComboBoxModel(AVAILABLE_MAPS));
		mapComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Converts the 0-based index to the slot number shown in the list: index 0 shows
				// "1" and stores slot 1, index 7 stores slot 8.
				uiState.setLoadMap(mapComboBox.getSelectedIndex() + 1);
			}
		});

		JButton btnSaveMap = new JButton("Save Map As");
		btnSaveMap.setBounds(155, 10, 125, 25);
		mapsPanel.add(btnSaveMap);
		btnSaveMap.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				bus.publish(ControllerEvent.SAVE_MAP_AS);
			}
		});

		final JComboBox saveMapCombobox = new JComboBox();
		saveMapCombobox.setBounds(282, 10, 36, 25);
		mapsPanel.add(saveMapCombobox);
		saveMapCombobox.setModel(getComboBoxModel(AVAILABLE_MAPS));

		saveMapCombobox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Same 0-based to 1-based conversion as the load selector, stored separately so
				// load and save slots can differ.
				uiState.setSaveMap(saveMapCombobox.getSelectedIndex() + 1);
			}
		});


		JButton loadLibraryMapBtn = new JButton("Load library map");
		loadLibraryMapBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Library load and save go straight to LoadBaseMapPanel rather than through the
				// bus.
				loadBaseMapPanel.loadBaseMap();
			}
		});
		loadLibraryMapBtn.setBounds(10, 43, 142, 25);
		mapsPanel.add(loadLibraryMapBtn);

		JButton exportMapBtn = new JButton("Save library map");
		exportMapBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				loadBaseMapPanel.exportCurrentMap();
			}
		});
		exportMapBtn.setBounds(155, 43, 125, 25);
		mapsPanel.add(exportMapBtn);
		add(mapsPanel);


		JLabel lblCylinders = new JLabel("Cylinders");
		lblCylinders.setBounds(15, 120, 70, 15);
		add(lblCylinders);

		cylinders = new JComboBox();
		// Twelve entries labelled "1" to "12", so index 0 means one cylinder.
		cylinders.setModel(getComboBoxModel(12));
		cylinders.setSelectedIndex(0);
		cylinders.setBounds(85, 119, 54, 19);
		add(cylinders);
	}

	@EventHandler
	public void updateModel(ModelEvent e) {
		// Reads the current widget selections and writes them into Configuration; nothing is
		// posted to the event dispatch thread here.
		configuration.setCylinders(getCylindersCount());
		configuration.setImmobiliserStatus(getImmobiliserStatus());
	}

	@EventHandler
	public void updateView(ConfigurationEvent event) {
		// Widget changes are queued onto the event dispatch thread because the event may arrive on
		// another thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The list holds strings, so the count is converted before matching; a count with
				// no matching entry leaves the selection unchanged on this non-editable combo box.
				cylinders.setSelectedItem(String.valueOf(configuration.getCylindersCount()));
				setImmobiliserStatus(configuration.getImmobiliserStatus());
			}
		});
	}

	private DefaultComboBoxModel getComboBoxModel(int count) {
		String[] model = new String[count];

		// Entry i is labelled i + 1, which is why callers add 1 to getSelectedIndex to get the
		// shown number; a count of 0 gives an empty list.
		for (int i = 0; i < count; i++) {
			model[i] = String.valueOf(i + 1);
		}

		return new DefaultComboBoxModel(model);
	}

	private int getCylindersCount() {
		// With no selection getSelectedIndex returns -1, so this yields 0.
		return cylinders.getSelectedIndex() + 1;
	}

	private ImmobiliserStatus getImmobiliserStatus() {
		if (immobiliserDisabled.isSelected()) {
			return ImmobiliserStatus.DISABLED;
		} else if (immobiliserEnabled.isSelected()) {
			return ImmobiliserStatus.ENABLED;
		} else if (immobiliserMapSelect.isSelected()) {
			return ImmobiliserStatus.MAP_SELECT;
		}
		// Reached only when none of the three buttons is selected.
		return ImmobiliserStatus.UNKNOWN;
	}

	private void setImmobiliserStatus(ImmobiliserStatus status) {
		// In a ButtonGroup, setSelected(false) on the selected button is ignored, so an UNKNOWN
		// status leaves the previous choice shown.
		immobiliserDisabled.setSelected(status == ImmobiliserStatus.DISABLED);
		immobiliserEnabled.setSelected(status == ImmobiliserStatus.ENABLED);
		immobiliserMapSelect.setSelected(status == ImmobiliserStatus.MAP_SELECT);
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
