/*
 * Drives the Swing frame through a full session with a device that answers in the legacy protocol,
 * then calls the service directly to check values the screen cannot show. It takes the Spring
 * context from Gui.startThenPlugIn and finds each panel inside the frame. It waits for the
 * connection to run and checks the service type, then loads map 2, types three advance values and
 * applies them, checking that the advance panel shows them. The IgnitionMap and Configuration
 * beans are set and read around service calls, so each check depends on the write or read just
 * before it.
 */
package amethyst.gui;

import static amethyst.gui.Gui.beside;
import static amethyst.gui.Gui.click;
import static amethyst.gui.Gui.find;
import static amethyst.gui.Gui.select;
import static amethyst.gui.Gui.type;
import static amethyst.gui.Gui.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import amethyst.connection.common.AmethystService;
import amethyst.connection.legacy.LegacyAmethystService;
import amethyst.controller.AmethystProtocolDelegate;
import amethyst.domain.Configuration;
import amethyst.domain.IgnitionMap;
import amethyst.domain.Status;
import amethyst.gui.forms.AdvancePanel;
import amethyst.gui.forms.ConnectionStatusPanel;
import amethyst.gui.forms.MapSettingsPanel;
import amethyst.gui.forms.ModuleSettingsPanel;
import amethyst.gui.forms.mapsettings.VersionPanel;


import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Runs with the stand-in device set to the legacy protocol (AMETHYST_STUB_LEGACY=1).
 */
public class LegacyProtocolTest {

    @Test
    public void connectLoadAndApplyThroughTheLegacyProtocol() throws Exception {
        ClassPathXmlApplicationContext context = Gui.startThenPlugIn();
        Gui.StatusWatch watch = new Gui.StatusWatch(context.getBean(Status.class));
        Amethyst frame = Gui.frame();
        ModuleSettingsPanel module = find(frame, ModuleSettingsPanel.class, null);
        MapSettingsPanel mapSettings = find(frame, MapSettingsPanel.class, null);
        AdvancePanel advance = find(frame, AdvancePanel.class, null);
        final JLabel connection = find(find(frame, ConnectionStatusPanel.class, null), JLabel.class, null);
        // Waiting for "Running" first means the version label and the service type are checked
        // only once the connection is up.
        waitForText(connection, "Running");
        waitForText(find(find(frame, VersionPanel.class, null), JLabel.class, null), "Legacy 2.1");
        AmethystService service = context.getBean(AmethystProtocolDelegate.class).getService();
        // Matches the "Legacy 2.1" label: the delegate's current service must be the legacy
        // implementation for the direct calls below to test that protocol.
        assertTrue(service instanceof LegacyAmethystService);

        // The combo index is zero-based, so index 1 loads the map whose title reads "map 2", as
        // the wait below expects.
        select(beside(module, "Load Map", JComboBox.class), 1);
        click(module, "Load Map");
        waitForText(mapSettings, "Map Settings - map 2");
        watch.settle(2);

        // Each field is located by the label beside it (Offset, the 3000 RPM centrifugal entry,
        // the 4" Hg vacuum entry); after Apply the advance panel must show these same -3, 20 and
        // -5.
        type(beside(mapSettings, "Offset", javax.swing.JTextField.class), "-3");
        type(beside(mapSettings, "3000 RPM", javax.swing.JTextField.class), "20");
        type(beside(mapSettings, "4\" Hg", javax.swing.JTextField.class), "-5");
        select(beside(module, "Cylinders", JComboBox.class), 5);
        click(mapSettings, "Apply");
        // These are waits rather than immediate asserts, because the advance panel may update
        // after the Apply click returns.
        waitForText(beside(advance, "Offset", JLabel.class), "-3");
        waitForText(beside(advance, "Centrifugal", JLabel.class), "20");
        waitForText(beside(advance, "Vacuum", JLabel.class), "-5");

        // a centrifugal value above 127 is sent unsigned and read back the same way
        IgnitionMap map = context.getBean(IgnitionMap.class);
        // 200 does not fit a signed byte, whose limit is 127; written as 0xC8, it would read back
        // as -56 if the reply were taken as signed.
        map.getCentrifugal()[13] = 200;
        service.changeCurrentMapWithGivenLoadNumber();
        // Clearing the slot before the read proves that the 200 asserted below came from the
        // device, not from the value left in memory.
        map.getCentrifugal()[13] = 0;
        service.readCurrentMapFromDevice();
        assertEquals(200, map.getCentrifugal()[13]);

        final Configuration configuration = context.getBean(Configuration.class);
        // Zeroing first means the 6 asserted below can only have come from refreshCylinders.
        configuration.setCylinders(0);
        service.refreshCylinders();
        assertEquals(6, configuration.getCylindersCount());
    }
}
