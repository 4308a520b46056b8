/*
 * Shows the version string from MaintenanceStatus in a titled label. A MaintenanceStatusEvent
 * copies the current version into the label, and a transition to DISCONNECTED resets it to
 * "unknown"; both changes are posted to the Swing event thread. The MaintenanceStatus is injected
 * by Spring, and the panel is handed to Bus only in the PostConstruct step, after that injection.
 */
package amethyst.gui.forms.mapsettings;

import amethyst.domain.MaintenanceStatus;
import amethyst.domain.events.ConnectionStateChangedEvent;
import amethyst.domain.events.MaintenanceStatusEvent;
import amethyst.gui.forms.WithBounds;
import amethyst.utils.bus.Bus;
import amethyst.utils.bus.EventHandler;

import java.awt.Rectangle;

import javax.annotation.PostConstruct;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.springframework.beans.factory.annotation.Autowired;

public class VersionPanel extends JPanel implements WithBounds {

    private static final String DEFAULT_LABEL = "unknown";

    private JLabel versionLabel = new JLabel(DEFAULT_LABEL);

    @Autowired
    MaintenanceStatus maintenanceStatus;

    public VersionPanel() {
        this.setBorder(new TitledBorder(null, "Version", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        this.add(versionLabel);
    }

    @PostConstruct
    public void register() {
        Bus.getInstance(this);
    }

    @EventHandler
    public void updateView(MaintenanceStatusEvent event) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                versionLabel.setText(maintenanceStatus.getVersion());
            }
        });
    }

    @EventHandler
    public void onDeviceStateChange(ConnectionStateChangedEvent event){
        // Only DISCONNECTED has a case; every other state leaves the label as it is.
        switch (event){
            case DISCONNECTED:
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        versionLabel.setText(DEFAULT_LABEL);
                    }
                });
                break;
        }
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
