/*
 * Main application window. Its size and centring are set at construction, and the injected panel
 * is added and the window shown once setup is complete.
 */
package amethyst.gui;

import amethyst.gui.forms.AmethystPanel;
import amethyst.utils.UIUtil;

import javax.annotation.PostConstruct;
import javax.swing.JFrame;

public class Amethyst extends JFrame {

    private AmethystPanel amethystPanel;

    public Amethyst(int sizeX, int sizeY) {
        setSize(sizeX, sizeY);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        UIUtil.center(this);
    }

    /**
     * Runs after the setter has supplied the panel, so the panel is added before the window
     * becomes visible.
     */
    @PostConstruct
    public void init() {
        getContentPane().add(amethystPanel);
        setVisible(true);
    }

    public void setAmethystPanel(AmethystPanel amethystPanel) {
        this.amethystPanel = amethystPanel;
    }
}
