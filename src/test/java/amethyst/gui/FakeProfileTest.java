/*
 * Starts the program with the fake profile while the device is unplugged, then polls the vacuum
 * panel's title until at least three different titles have been seen. The unplug file is deleted
 * after each test so that later tests find the device plugged in.
 */
package amethyst.gui;

import static org.junit.Assert.assertTrue;

import amethyst.gui.forms.mapsettings.VacuumPanel;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

public class FakeProfileTest {

    @After
    public void plugIn() {
        Gui.UNPLUG.delete();
    }

    @Test
    public void fakeAmethystKeepsChangingTheSensorType() throws Exception {
        // no device, so only FakeAmethyst sets the sensor type
        assertTrue(Gui.UNPLUG.createNewFile() || Gui.UNPLUG.exists());
        Gui.start("fake");
        final VacuumPanel vacuum = Gui.find(Gui.frame(), VacuumPanel.class, null);
        final Set<String> titles = new HashSet<>();
        Gui.waitFor("the vacuum title to change", new Callable<Boolean>() {
            public Boolean call() {
                titles.add(Gui.text(vacuum));
                // Three titles are needed, not two, so the test sees the sensor type change more
                // than once.
                return titles.size() >= 3;
            }
        });
    }
}
