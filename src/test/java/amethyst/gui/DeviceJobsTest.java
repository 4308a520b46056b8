/*
 * Works through the program's jobs against a connected device as a user would. The jobs are
 * connecting, live status, unplugging, loading and saving maps on the device and as library files,
 * plotting, trigger edge, test mode, sensor type and field bounds. Tests run in name order and
 * share one context and window held in static fields, so each relies on the device and fields the
 * one before left. Between steps it polls for visible text or for the status watch, never sleeping
 * a fixed time. Settings sent to the device are checked by clearing them in the shared beans and
 * reading them back through the service.
 */
package amethyst.gui;

import static amethyst.gui.Gui.beside;
import static amethyst.gui.Gui.choose;
import static amethyst.gui.Gui.click;
import static amethyst.gui.Gui.close;
import static amethyst.gui.Gui.dialog;
import static amethyst.gui.Gui.edt;
import static amethyst.gui.Gui.find;
import static amethyst.gui.Gui.get;
import static amethyst.gui.Gui.select;
import static amethyst.gui.Gui.text;
import static amethyst.gui.Gui.type;
import static amethyst.gui.Gui.waitFor;
import static amethyst.gui.Gui.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import amethyst.connection.common.AmethystService;
import amethyst.controller.AmethystProtocolDelegate;
import amethyst.domain.Configuration;
import amethyst.domain.IgnitionMap;
import amethyst.domain.ImmobiliserStatus;
import amethyst.domain.Status;
import amethyst.gui.chart.XYChart;
import amethyst.gui.forms.AdvancePanel;
import amethyst.gui.forms.ConnectionStatusPanel;
import amethyst.gui.forms.MapSettingsPanel;
import amethyst.gui.forms.ModuleSettingsPanel;
import amethyst.gui.forms.VacuumLeftPanel;
import amethyst.gui.forms.debug.MaintenanceStatusPanel;
import amethyst.gui.forms.debug.TriggerEdgePanel;
import amethyst.gui.forms.mapsettings.CentrifugalPanel;
import amethyst.gui.forms.mapsettings.DwellPanel;
import amethyst.gui.forms.mapsettings.VacuumPanel;
import amethyst.gui.forms.mapsettings.VersionPanel;

import eu.hansolo.steelseries.gauges.LinearBargraph;
import eu.hansolo.steelseries.gauges.RadialBargraph;

import java.awt.Frame;
import java.awt.Label;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.commons.io.FileUtils;
import org.jfree.chart.ChartPanel;
import org.jfree.data.category.DefaultCategoryDataset;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The program's jobs against the stand-in low-speed device, in one running program; each test
 * leaves the device on the map that the next one expects.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DeviceJobsTest {

    /**
     * a07 writes a map number here and expects the window to switch to that map; it is deleted
     * first so a file left from an earlier run switches nothing at start.
     */
    private static final File MAP_SWITCH = new File(System.getenv("AMETHYST_STUB_MAP"));

    /**
     * Kept so that readBackConfiguration, a06 and a13 can reach the beans the window uses.
     */
    private static ClassPathXmlApplicationContext context;
    private static Amethyst frame;
    private static ModuleSettingsPanel module;
    private static MapSettingsPanel mapSettings;
    private static AdvancePanel advance;
    private static DwellPanel dwell;
    private static JTextField dwellDegrees;
    private static JLabel connection;
    /**
     * Lets loadMap wait until a status of the new map has been handled, so no reload is pending
     * when the next step types into the fields.
     */
    private static Gui.StatusWatch watch;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startProgram() throws Exception {
        MAP_SWITCH.delete();
        // Starts unplugged and plugs in afterwards; the watch is created only now, so it
        // subscribes after the program's own listeners.
        context = Gui.startThenPlugIn();
        watch = new Gui.StatusWatch(context.getBean(Status.class));
        frame = Gui.frame();
        module = find(frame, ModuleSettingsPanel.class, null);
        mapSettings = find(frame, MapSettingsPanel.class, null);
        advance = find(frame, AdvancePanel.class, null);
        dwell = find(frame, DwellPanel.class, null);
        // The first text field in the dwell panel holds the dwell degrees.
        dwellDegrees = find(dwell, JTextField.class, null);
        // The first label in the connection status panel shows the connection state or the device
        // mode.
        connection = find(find(frame, ConnectionStatusPanel.class, null), JLabel.class, null);
        waitConnected();
    }

    private static void waitConnected() throws Exception {
        waitFor("a connected device", new Callable<Boolean>() {
            public Boolean call() {
                // Any text other than DISCONNECTED counts as connected, for instance Running or
                // Test Mode.
                return !"DISCONNECTED".equals(connection.getText());
            }
        });
    }

    private static JTextField field(String caption) {
        // Finds a map settings field by the caption on its left, such as Offset or a row caption
        // like 500 RPM.
        return beside(mapSettings, caption, JTextField.class);
    }

    private static void loadMap(int slot) throws Exception {
        // Slots count from 1 but the combo box from 0, so slot 2 selects index 1.
        select(beside(module, "Load Map", JComboBox.class), slot - 1);
        click(module, "Load Map");
        waitForText(mapSettings, "Map Settings - map " + slot);
        // A changed title alone is not enough: settle waits until a status of this map has been
        // handled, so a pending reload cannot overwrite the fields typed next.
        watch.settle(slot);
    }

    private static void waitForDwell(String degrees, final boolean manual) throws Exception {
        // Waits for the degrees first, then checks on the event thread that the Manual radio and
        // the field's enabled state both match manual.
        waitForText(dwellDegrees, degrees);
        edt(new Runnable() {
            public void run() {
                assertEquals(manual, ((JRadioButton) get(dwell, "Manual")).isSelected());
                assertEquals(manual, dwellDegrees.isEnabled());
            }
        });
    }

    /**
     * Clears the cylinders, immobiliser status and trigger edge in the shared Configuration, then
     * refreshes each from the device. Whatever the caller then reads must have come back from the
     * device, not from the window.
     */
    private static Configuration readBackConfiguration() throws Exception {
        Configuration configuration = context.getBean(Configuration.class);
        configuration.setCylinders(0);
        configuration.setImmobiliserStatus(null);
        configuration.setTriggerEdgeIsRising(false);
        AmethystService service = context.getBean(AmethystProtocolDelegate.class).getService();
        service.refreshCylinders();
        service.refreshImmobiliserStatus();
        service.readTriggerEdgeStatus();
        return configuration;
    }

    @Test
    public void a01_connectShowsTheDeviceSettingsAndMap() throws Exception {
        // The version label shows 1-4-0 only after the device's version has been read, so this
        // wait also covers the first load; the rest expect map 1.
        waitForText(find(find(frame, VersionPanel.class, null), JLabel.class, null), "1-4-0");
        assertEquals("4", beside(module, "Cylinders", JComboBox.class).getSelectedItem());
        assertTrue(((JRadioButton) get(module, "Disabled")).isSelected());
        assertTrue(((JRadioButton) get(frame, "Falling")).isSelected());
        assertEquals("Map Settings - map 1", text(mapSettings));
        assertEquals("5", field("Offset").getText());
        assertEquals("40", field("Maximum advance").getText());
        assertEquals("6000", field("RPM limit").getText());
        // As a08 shows, 7000 RPM holds the last of the fourteen centrifugal values and 14" Hg the
        // last of the eight vacuum values.
        assertEquals("26", field("7000 RPM").getText());
        assertEquals("7", field("14\" Hg").getText());
    }

    @Test
    public void a02_liveStatusReachesTheGaugesAndTheClampedTotal() throws Exception {
        final RadialBargraph rpm = find(frame, RadialBargraph.class, null);
        final LinearBargraph vacuum = find(frame, LinearBargraph.class, null);
        waitFor("3000 rpm and 5 inches Hg", new Callable<Boolean>() {
            public Boolean call() {
                // The first radial gauge shows rpm in hundreds, so 3000 rpm reads as 30; the first
                // linear gauge shows inches Hg.
                return rpm.getValue() == 30 && vacuum.getValue() == 5.0;
            }
        });
        // 3000 rpm is the sixth centrifugal point, a raw vacuum of 120 the third vacuum point
        waitForText(beside(advance, "Centrifugal", JLabel.class), "10");
        waitForText(beside(advance, "Vacuum", JLabel.class), "2");
        waitForText(beside(advance, "Offset", JLabel.class), "5");
        JLabel total = beside(advance, "Total", JLabel.class);
        // 10 + 2 + 5 = 17, within the maximum advance of 40.
        waitForText(total, "17");

        // A maximum of 12 is below the sum of 17, so the total is clamped to 12; restoring 40
        // brings back 17 and leaves the map as the next test expects.
        type(field("Maximum advance"), "12");
        click(mapSettings, "Apply");
        waitForText(total, "12");
        type(field("Maximum advance"), "40");
        click(mapSettings, "Apply");
        waitForText(total, "17");
    }

    @Test
    public void a03_unplugShowsDisconnectedAndReplugConnects() throws Exception {
        // While the file exists the device is unplugged, and the version label falls back to
        // unknown.
        assertTrue(Gui.UNPLUG.createNewFile());
        waitForText(connection, "DISCONNECTED");
        waitForText(find(find(frame, VersionPanel.class, null), JLabel.class, null), "unknown");

        // With no device, loading opens an error dialog; the wait below expects it to close once
        // the device is back, without a click.
        click(module, "Load Map");
        final JDialog error = dialog();
        // The message sits in an AWT Label, not a JLabel, so find looks for Label.
        assertEquals("Device is not connected", find(error, Label.class, null).getText());

        assertTrue(Gui.UNPLUG.delete());
        waitConnected();
        waitFor("the error to close", new Callable<Boolean>() {
            public Boolean call() {
                return !error.isVisible();
            }
        });
    }

    @Test
    public void a04_loadMapBringsTheSlotFromTheDevice() throws Exception {
        // The typed 9 must give way to map 2's stored offset of 5, showing that the load reads the
        // device and not the fields.
        type(field("Offset"), "9");
        loadMap(2);
        waitForText(field("Offset"), "5");
    }

    @Test
    public void a05_saveMapAsWritesTheFieldsIntoTheSlot() throws Exception {
        // Changes a value of each kind and the dwell, then saves into slot 2, index 1, the slot
        // loaded in a04.
        type(field("Offset"), "-4");
        type(field("500 RPM"), "3");
        type(field("0\" Hg"), "-6");
        type(field("RPM limit"), "5500");
        click(dwell, "Manual");
        type(dwellDegrees, "12");
        select(beside(module, "Save Map As", JComboBox.class), 1);
        click(module, "Save Map As");

        // Loading slot 1 and then slot 2 shows the save went to slot 2 only: slot 1 keeps offset 5
        // and an automatic dwell of 0.
        loadMap(1);
        waitForText(field("Offset"), "5");
        waitForDwell("0", false);
        loadMap(2);
        waitForText(field("Offset"), "-4");
        waitForDwell("12", true);
        assertEquals("3", field("500 RPM").getText());
        assertEquals("-6", field("0\" Hg").getText());
        assertEquals("5500", field("RPM limit").getText());
    }

    @Test
    public void a06_applyWritesTheMapAndModuleSettings() throws Exception {
        // One Apply sends the map fields and the module settings; cylinder index 5 is six
        // cylinders, as the read-back expects.
        type(field("Offset"), "-3");
        type(field("3000 RPM"), "20");
        type(field("4\" Hg"), "-5");
        select(beside(module, "Cylinders", JComboBox.class), 5);
        click(module, "Enabled");
        // Choosing Auto sets the dwell field to 0 at once, before Apply.
        click(dwell, "Auto");
        assertEquals("0", dwellDegrees.getText());
        click(mapSettings, "Apply");

        // the device computes its advance from the map it received
        waitForText(beside(advance, "Offset", JLabel.class), "-3");
        waitForText(beside(advance, "Centrifugal", JLabel.class), "20");
        waitForText(beside(advance, "Vacuum", JLabel.class), "-5");
        // Status is still 3000 rpm: -3 + 20 - 5 = 12, under the maximum of 40, so nothing is
        // clamped.
        waitForText(beside(advance, "Total", JLabel.class), "12");
        Configuration configuration = readBackConfiguration();
        assertEquals(6, configuration.getCylindersCount());
        assertEquals(ImmobiliserStatus.ENABLED, configuration.getImmobiliserStatus());
        IgnitionMap map = context.getBean(IgnitionMap.class);
        // Dwell is set to -1 first, so a 0 afterwards can only have come from the device.
        map.setDwell(-1);
        context.getBean(AmethystProtocolDelegate.class).getService().readCurrentMapFromDevice();
        assertEquals(0, map.getDwell());
    }

    @Test
    public void a07_aMapThatTheDeviceSwitchesToIsLoaded() throws Exception {
        // The window moves to map 4 with no click, so the load is driven by the device's status
        // alone.
        FileUtils.writeStringToFile(MAP_SWITCH, "4", "UTF-8");
        waitForText(mapSettings, "Map Settings - map 4");
        waitForText(field("Offset"), "5");
    }

    @Test
    public void a08_loadLibraryMapShowsTheFileOrItsErrors() throws Exception {
        File map = folder.newFile("map.txt");
        // Full key names padded with spaces to the width the file saved in a09 uses.
        FileUtils.writeStringToFile(map, "CYLINDERS         6\nREVLIMIT          4500\nADVLIMIT          35\n"
                + "OFFSET            -2\nCENTRIFUGAL       1,2,3,4,5,6,7,8,9,10,11,12,13,14\n"
                + "VACUUM            -1,-2,-3,-4,-5,-6,-7,-8\n", "UTF-8");
        choose(module, "Load library map", map);
        waitForText(field("Offset"), "-2");
        assertEquals("35", field("Maximum advance").getText());
        assertEquals("4500", field("RPM limit").getText());
        assertEquals("14", field("7000 RPM").getText());
        assertEquals("-8", field("14\" Hg").getText());
        // The cylinder count from the file reaches the module combo box separately from the
        // fields, so it is polled instead of asserted at once.
        waitFor("6 cylinders", new Callable<Boolean>() {
            public Boolean call() {
                return "6".equals(beside(module, "Cylinders", JComboBox.class).getSelectedItem());
            }
        });

        File malformed = folder.newFile("malformed.txt");
        // OFFSET is not a number, VACUUM has two values, and REVLIMIT, ADVLIMIT and CENTRIFUGAL
        // are absent; the valid CYLINDERS line must not be named.
        FileUtils.writeStringToFile(malformed, "CYLINDERS 6\nOFFSET x\nVACUUM 1,2\n", "UTF-8");
        choose(module, "Load library map", malformed);
        JDialog error = dialog();
        // This error is a JOptionPane whose message joins the field errors.
        String message = (String) find(error, JOptionPane.class, null).getMessage();
        assertTrue(message, message.contains("Missing OFFSET or it has incorrect format"));
        assertTrue(message, message.contains("Missing VACUUM or it has incorrect format"));
        assertTrue(message, message.contains("Missing REVLIMIT or it has incorrect format"));
        assertFalse(message, message.contains("CYLINDERS"));
        // dialog() returns the first visible JDialog, so this one is closed before a later wait
        // could find it.
        close(error);
    }

    @Test
    public void a09_saveLibraryMapWritesWhatTheFieldsShow() throws Exception {
        type(field("Offset"), "-7");
        type(field("500 RPM"), "4");
        type(field("0\" Hg"), "-3");
        type(field("RPM limit"), "5000");
        // Index 2 is three cylinders, as the saved file shows.
        select(beside(module, "Cylinders", JComboBox.class), 2);
        final File map = new File(folder.getRoot(), "saved.txt");
        choose(module, "Save library map", map);
        // The save has no completion signal here, so the test polls until the file has content.
        waitFor("the saved file", new Callable<Boolean>() {
            public Boolean call() {
                return map.length() > 0;
            }
        });
        String saved = FileUtils.readFileToString(map, "UTF-8");
        assertTrue(saved, saved.contains("CYLINDERS         3\n"));
        assertTrue(saved, saved.contains("REVLIMIT          5000\n"));
        assertTrue(saved, saved.contains("OFFSET            -7\n"));
        assertTrue(saved, saved.contains("CENTRIFUGAL       4,"));
        assertTrue(saved, saved.contains("VACUUM            -3,"));

        // cancelled with the file highlighted, neither the save nor the load touches it
        type(field("Offset"), "0");
        // Cancelling waits until the click returns, so the checks below see the final state: the
        // file is unchanged and the typed 0 stays in the field.
        choose(module, "Save library map", map, false);
        assertEquals(saved, FileUtils.readFileToString(map, "UTF-8"));
        choose(module, "Load library map", map, false);
        edt(new Runnable() {
            public void run() {
                assertEquals("0", field("Offset").getText());
            }
        });
        // Approving the load now replaces the 0 with the saved -7.
        choose(module, "Load library map", map);
        waitForText(field("Offset"), "-7");
    }

    @Test
    public void a10_plotShowsTheCurvesAndSaveValuesWritesBack() throws Exception {
        click(find(frame, CentrifugalPanel.class, null), "Plot");
        XYChart chart = chart();
        DefaultCategoryDataset data = (DefaultCategoryDataset) find(chart, ChartPanel.class, null).getChart()
                .getCategoryPlot().getDataset();
        // The dataset has one series keyed by the empty string and a column for each rpm or inches
        // value, so the ends of each curve match the first and last fields.
        assertEquals(Integer.valueOf(field("500 RPM").getText()), data.getValue("", 500).intValue(), 0);
        assertEquals(Integer.valueOf(field("7000 RPM").getText()), data.getValue("", 7000).intValue(), 0);
        // Changing the dataset as a drag would; Save values must then write 33 into the 500 RPM
        // field.
        data.setValue(33, "", Integer.valueOf(500));
        click(chart, "Save values");
        waitForText(field("500 RPM"), "33");

        // Opens the vacuum chart and checks its end points against the 0" Hg and 14" Hg fields.
        click(find(frame, VacuumPanel.class, null), "Plot");
        chart = chart();
        data = (DefaultCategoryDataset) find(chart, ChartPanel.class, null).getChart().getCategoryPlot().getDataset();
        assertEquals(Integer.valueOf(field("0\" Hg").getText()), data.getValue("", 0).intValue(), 0);
        assertEquals(Integer.valueOf(field("14\" Hg").getText()), data.getValue("", 14).intValue(), 0);
        close(chart);
    }

    private static XYChart chart() throws Exception {
        // Returns the first visible XYChart among all frames, waiting up to the timeout for one to
        // open.
        waitFor("a chart", new Callable<Boolean>() {
            public Boolean call() {
                return find(Frame.getFrames(), XYChart.class) != null;
            }
        });
        return find(Frame.getFrames(), XYChart.class);
    }

    @Test
    public void a11_triggerEdgeSaveWritesTheEdge() throws Exception {
        TriggerEdgePanel triggerEdge = find(frame, TriggerEdgePanel.class, null);
        click(triggerEdge, "Rising");
        click(triggerEdge, "Save");
        // readBackConfiguration cleared the edge to false, so true can only have come from the
        // device.
        assertTrue(readBackConfiguration().isTriggerEdgeRising());
    }

    @Test
    public void a12_testModeTogglesTheDeviceMode() throws Exception {
        click(frame, "Test mode");
        // The connection label shows the device mode: Test Mode after the first click, Running
        // after the second.
        waitForText(connection, "Test Mode");
        click(frame, "Test mode");
        waitForText(connection, "Running");
    }

    @Test
    public void a13_toggleDeviceTypeSwitchesTheSensorShown() throws Exception {
        MaintenanceStatusPanel maintenance = find(frame, MaintenanceStatusPanel.class, null);
        VacuumLeftPanel gauge = find(frame, VacuumLeftPanel.class, null);
        VacuumPanel vacuum = find(frame, VacuumPanel.class, null);
        click(frame, "Toggle device type");
        // Toggling the type renames the maintenance type, the vacuum panel title and the gauge
        // title to Boost.
        waitForText(beside(maintenance, "Type:", JLabel.class), "Boost");
        waitForText(vacuum, "Boost");
        waitForText(gauge, "Boost");
        get(vacuum, "-0.50 bar");
        // the gauge rounds its scale up to whole ticks
        waitForScale(find(gauge, LinearBargraph.class, null), 1.25, 2);

        click(frame, "Toggle device type");
        waitForText(vacuum, "Vacuum");
        get(vacuum, "0\" Hg");
        // The vacuum scale tops out at 20, the value CodesTest shows raw 240 gives, so the maximum
        // must be exactly 20.
        waitForScale(find(gauge, LinearBargraph.class, null), 20, 20);
    }

    private static void waitForScale(final LinearBargraph gauge, final double from, final double to) throws Exception {
        waitFor("a gauge up to " + from, new Callable<Boolean>() {
            public Boolean call() {
                // Accepts any maximum from the scale's top up to the rounded limit, such as 1.25
                // to 2 for boost.
                return gauge.getMaxValue() >= from && gauge.getMaxValue() <= to;
            }
        });
    }

    @Test
    public void a14_outOfRangeValuesAreSetBackToTheirBound() throws Exception {
        final JTextField offset = field("Offset");
        final JTextField centrifugal = field("500 RPM");
        final JTextField rpmLimit = field("RPM limit");
        // Values beyond each bound and an empty field: 99 is above the offset's 45, and -5 is
        // below the centrifugal floor of 0.
        type(offset, "99");
        type(centrifugal, "-5");
        type(rpmLimit, "");
        // verify runs on the event thread; it rejects each value and writes back the bound, which
        // is why the texts are read only afterwards.
        edt(new Runnable() {
            public void run() {
                assertFalse(offset.getInputVerifier().verify(offset));
                assertFalse(centrifugal.getInputVerifier().verify(centrifugal));
                assertFalse(rpmLimit.getInputVerifier().verify(rpmLimit));
            }
        });
        assertEquals("45", offset.getText());
        assertEquals("0", centrifugal.getText());
        // An empty rev limit is set to 0.
        assertEquals("0", rpmLimit.getText());
    }
}
