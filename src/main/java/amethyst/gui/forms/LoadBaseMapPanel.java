/*
 * Loads and exports ignition map files through file choosers and remembers the last directory in
 * amethyst.ini in the system temp directory, so it persists across runs. Loading hands the chosen
 * file to the base map service and then publishes map and configuration update events. Exporting
 * publishes a refresh before serializing. setBaseMapService must be called before either action.
 */
package amethyst.gui.forms;

import amethyst.controller.BaseMapService;
import amethyst.domain.events.ConfigurationEvent;
import amethyst.domain.events.MapModelEvent;
import amethyst.domain.events.ModelEvent;
import amethyst.utils.bus.Bus;
import amethyst.utils.bus.EventBus;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

import org.apache.commons.io.FileUtils;

public class LoadBaseMapPanel extends JFrame {
	private final EventBus bus = Bus.getInstance(this);

	private BaseMapService baseMapService;

	/**
	 * Null until a file is chosen or the ini file is read. A chooser given null opens in the
	 * user's default directory.
	 */
	private File lastDirectory;

	private String tmpDir = System.getProperty("java.io.tmpdir");

	private File amethystConfig = new File(tmpDir + File.separator + "amethyst.ini");

	public LoadBaseMapPanel() {
		loadLastDirectory();
	}

	public void loadBaseMap() {
		JFileChooser jFileChooser = new JFileChooser(lastDirectory);
		jFileChooser.setDialogType(JFileChooser.CUSTOM_DIALOG);

		int choice = jFileChooser.showOpenDialog(this);
		// A cancelled dialog or no selection leaves the directory, the map and the ini file
		// unchanged.
		if (choice == JFileChooser.APPROVE_OPTION && jFileChooser.getSelectedFile() != null) {
			lastDirectory = jFileChooser.getSelectedFile().getParentFile();
			// The return value is discarded. The update events that follow let listeners re-read
			// the loaded map.
			baseMapService.getIgnitionMap(jFileChooser.getSelectedFile());
			bus.publish(MapModelEvent.UPDATED);
			bus.publish(ConfigurationEvent.UPDATED);
			storeCurrentDirectory();
		}
	}

	public void setBaseMapService(final BaseMapService baseMapService) {
		this.baseMapService = baseMapService;
	}

	public void exportCurrentMap() {
		JFileChooser jFileChooser = new JFileChooser(lastDirectory);
		jFileChooser.setDialogType(JFileChooser.SAVE_DIALOG);

		int choice = jFileChooser.showSaveDialog(this);
		File targetFile = jFileChooser.getSelectedFile();
		if (choice == JFileChooser.APPROVE_OPTION && targetFile != null) {
			// getAbsoluteFile makes sure a relative name typed in the dialog still yields a parent
			// directory.
			lastDirectory = targetFile.getAbsoluteFile().getParentFile();
			// The panels copy their fields into the map and configuration first, so the file holds
			// what they show.
			bus.publish(ModelEvent.REFRESH);
			baseMapService.serialize(targetFile);
			storeCurrentDirectory();
		}
	}

	private void storeCurrentDirectory() {
		try {
			// Overwrites the ini file with just the directory path. Write failures are ignored, so
			// the next start falls back to the default directory.
			FileUtils.writeStringToFile(amethystConfig, lastDirectory.getAbsolutePath());
		} catch (IOException e) {
			// discard
		}
	}

	private void loadLastDirectory() {
		try {
			// A missing or unreadable ini file throws an IOException, which leaves lastDirectory
			// null.
			String path = FileUtils.readFileToString(amethystConfig);
			if (path != null) {
				lastDirectory = new File(path);
			}
		} catch (IOException e) {
			// discard
		}
	}

}
