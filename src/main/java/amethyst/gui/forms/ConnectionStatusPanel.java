/*
 * Shows the connection state as one label in a titled panel, starting with the name of the
 * DISCONNECTED constant. Connection events show the event constant's name, while maintenance
 * events show the injected status mode's message. Whichever event arrives last decides the text.
 */
package amethyst.gui.forms;

import amethyst.domain.Status;
import amethyst.domain.events.ConnectionStateChangedEvent;
import amethyst.domain.events.MaintenanceStatusEvent;
import amethyst.utils.bus.Bus;
import amethyst.utils.bus.EventBus;
import amethyst.utils.bus.EventHandler;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.springframework.beans.factory.annotation.Autowired;

public class ConnectionStatusPanel extends JPanel implements WithBounds {
	private final JLabel connectionStatus;

	@Autowired
	Status status;

	private EventBus bus = Bus.getInstance(this);

	/**
	 * Create the panel.
	 */
	public ConnectionStatusPanel() {
		setMinimumSize(new Dimension(200, 100));
		setBorder(new TitledBorder(null, "Connection status:", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		connectionStatus = new JLabel(ConnectionStateChangedEvent.DISCONNECTED.name());
		add(connectionStatus);
	}

	@EventHandler
	public void updateView(ConnectionStateChangedEvent event) {
		setConnectionStatus(event.name());
	}

	@EventHandler
	public void updateView(MaintenanceStatusEvent event) {
		// Reads the injected Status, so that field must be set before maintenance events arrive.
		setConnectionStatus(status.getMode().getMessage());

	}

	/**
	 * The parameter shadows the status field and holds only the text to show. The label change is
	 * queued on the Swing event thread, so the handlers can be called from any thread.
	 */
	private void setConnectionStatus(final String status) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				connectionStatus.setText(status);
				ConnectionStatusPanel.this.repaint();
			}
		});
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
