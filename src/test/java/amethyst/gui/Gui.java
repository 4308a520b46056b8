package amethyst.gui;

import amethyst.domain.Status;
import amethyst.domain.events.StatusModelEvent;
import amethyst.utils.NativeSupport;
import amethyst.utils.UIUtil;
import amethyst.utils.bus.Bus;
import amethyst.utils.bus.EventHandler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.Assert;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Starts the program as AmethystGUI does, keeping its context, and drives its window as a user
 * would: finds components by the text they show, clicks on the event thread and waits in bounded
 * polls.
 */
public class Gui {

    private static final long TIMEOUT = 15000;

    /**
     * While this file exists the stand-in device is unplugged.
     */
    public static final File UNPLUG = new File(System.getenv("AMETHYST_STUB_UNPLUG"));

    public static ClassPathXmlApplicationContext start(String profile) {
        NativeSupport.loadUsbLibrary();
        UIUtil.setUiLookAndFeel();
        System.setProperty("spring.profiles.active", profile);
        return new ClassPathXmlApplicationContext("spring/amethyst.xml");
    }

    /**
     * Plugs the device in once the program has started, as a user would.
     */
    public static ClassPathXmlApplicationContext startThenPlugIn() throws Exception {
        UNPLUG.createNewFile();
        ClassPathXmlApplicationContext context = start("default");
        UNPLUG.delete();
        return context;
    }

    public static Amethyst frame() throws Exception {
        waitFor("the main window", new Callable<Boolean>() {
            public Boolean call() {
                return find(Frame.getFrames(), Amethyst.class) != null;
            }
        });
        return find(Frame.getFrames(), Amethyst.class);
    }

    public static void edt(Runnable runnable) throws Exception {
        SwingUtilities.invokeAndWait(runnable);
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                Assert.fail("Timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    public static void waitForText(final Component component, final String text) throws Exception {
        waitFor("'" + text + "'", new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(component));
            }
        });
    }

    public static String text(Component component) {
        if (component instanceof JLabel) {
            return ((JLabel) component).getText().trim();
        }
        if (component instanceof JTextField) {
            return ((JTextField) component).getText();
        }
        if (component instanceof AbstractButton) {
            return ((AbstractButton) component).getText();
        }
        if (component instanceof JComponent && ((JComponent) component).getBorder() instanceof TitledBorder) {
            return ((TitledBorder) ((JComponent) component).getBorder()).getTitle();
        }
        return null;
    }

    public static <T> T find(Component[] components, Class<T> type) {
        for (Component component : components) {
            T found = find(component, type, null);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The first component of the type, depth first, that shows the text (any text when null).
     */
    public static <T> T find(Component root, Class<T> type, String text) {
        if (!root.isVisible()) {
            return null;
        }
        if (type.isInstance(root) && (text == null || text.equals(text(root)))) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                T found = find(child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Component get(Component root, String text) {
        Component found = find(root, Component.class, text);
        Assert.assertNotNull("No component shows '" + text + "'", found);
        return found;
    }

    /**
     * The component to the right of the caption, on its line: the value of a label, the field of a
     * row, the combo box of a button.
     */
    public static <T> T beside(Component root, String caption, Class<T> type) {
        Component label = get(root, caption);
        int middle = label.getY() + label.getHeight() / 2;
        Component best = null;
        for (Component other : label.getParent().getComponents()) {
            if (other.getX() > label.getX() && other.getY() <= middle && middle < other.getY() + other.getHeight()
                    && (best == null || other.getX() < best.getX())) {
                best = other;
            }
        }
        return type.cast(best);
    }

    public static void click(Component root, String button) throws Exception {
        final AbstractButton found = (AbstractButton) get(root, button);
        edt(new Runnable() {
            public void run() {
                found.doClick();
            }
        });
    }

    public static void select(final JComboBox comboBox, final int index) throws Exception {
        edt(new Runnable() {
            public void run() {
                comboBox.setSelectedIndex(index);
            }
        });
    }

    public static void type(final JTextField field, final String text) throws Exception {
        edt(new Runnable() {
            public void run() {
                field.setText(text);
            }
        });
    }

    public static JDialog dialog() throws Exception {
        waitFor("a dialog", new Callable<Boolean>() {
            public Boolean call() {
                return find(Window.getWindows(), JDialog.class) != null;
            }
        });
        return find(Window.getWindows(), JDialog.class);
    }

    public static void close(final Window window) throws Exception {
        edt(new Runnable() {
            public void run() {
                window.dispose();
            }
        });
    }

    /**
     * Clicks the button, whose file chooser opens, and chooses the file in it.
     */
    public static void choose(Component root, String button, final File file) throws Exception {
        choose(root, button, file, true);
    }

    /**
     * Clicks the button, highlights the file in its chooser and approves, or else cancels and waits
     * until the click has returned.
     */
    public static void choose(Component root, String button, final File file, final boolean approve)
            throws Exception {
        final AbstractButton found = (AbstractButton) get(root, button);
        final CountDownLatch clicked = new CountDownLatch(1);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                found.doClick();
                clicked.countDown();
            }
        });
        final JFileChooser chooser = find(dialog(), JFileChooser.class, null);
        edt(new Runnable() {
            public void run() {
                chooser.setSelectedFile(file);
                if (approve) {
                    chooser.approveSelection();
                } else {
                    chooser.cancelSelection();
                }
            }
        });
        if (!approve) {
            Assert.assertTrue(clicked.await(TIMEOUT, TimeUnit.MILLISECONDS));
        }
    }

    /**
     * Subscribed after the program's own listeners, so it sees a status only once they, the map
     * change controller among them, have handled it.
     */
    public static class StatusWatch {
        private final Status status;
        private volatile int mapId = -1;

        public StatusWatch(Status status) {
            this.status = status;
            Bus.getInstance(this);
        }

        @EventHandler
        public void handled(StatusModelEvent event) {
            mapId = status.getMapId();
        }

        /**
         * Waits until a status of this map has been handled, so that no reload is pending.
         */
        public void settle(final int expected) throws Exception {
            mapId = -1;
            waitFor("map " + expected + " in the status", new Callable<Boolean>() {
                public Boolean call() {
                    return mapId == expected;
                }
            });
        }
    }
}
