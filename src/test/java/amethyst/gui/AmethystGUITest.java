/*
 * Starts the program through AmethystGUI.main and checks its main window. Each listed caption must
 * be visible somewhere in the window, and the map settings title must begin with its map prefix.
 * Each direct child of the main panel must have a nonempty area, lie inside the panel and overlap
 * no sibling. Gui.get fails the test when a caption is missing.
 */
package amethyst.gui;

import static amethyst.gui.Gui.get;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import amethyst.gui.forms.AmethystPanel;
import amethyst.gui.forms.MapSettingsPanel;

import java.awt.Component;
import java.awt.Rectangle;

import org.junit.Test;

public class AmethystGUITest {

    @Test
    public void mainOpensTheWindowWithEveryPanelWholeAndApart() throws Exception {
        AmethystGUI.main(new String[0]);
        Amethyst frame = Gui.frame();

        for (String shown : new String[]{"Module Settings", "Centrifugal", "Vacuum", "Offset",
                "Maximum advance", "RPM limit", "Dwell", "Apply", "Advance", "Connection status:", "Trigger edge",
                "Version", "Maintenance status", "Test mode", "Toggle device type"}) {
            get(frame, shown);
        }
        // Only the prefix is checked; the map number after it is not.
        assertTrue(Gui.text(Gui.find(frame, MapSettingsPanel.class, null)).startsWith("Map Settings - map "));
        AmethystPanel panel = Gui.find(frame, AmethystPanel.class, null);
        // The children's bounds are relative to the panel, so the window rectangle is the panel's
        // size at origin 0,0.
        Rectangle window = new Rectangle(0, 0, panel.getWidth(), panel.getHeight());
        Component[] children = panel.getComponents();
        for (int i = 0; i < children.length; i++) {
            Rectangle bounds = bounds(children[i]);
            assertFalse("empty: " + children[i].getClass(), bounds.isEmpty());
            assertTrue("outside the window: " + children[i].getClass(), window.contains(bounds));
            // j starts after i, so each pair is tested once: n children need n(n-1)/2 checks.
            for (int j = i + 1; j < children.length; j++) {
                assertFalse(children[i].getClass() + " overlaps " + children[j].getClass(),
                        bounds.intersects(bounds(children[j])));
            }
        }
    }

    /**
     * Position and size relative to the parent, in the same space as the window rectangle.
     */
    private static Rectangle bounds(Component component) {
        return new Rectangle(component.getX(), component.getY(), component.getWidth(), component.getHeight());
    }
}
