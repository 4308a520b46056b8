/*
 * Declares the Rectangle bounds getter and setter that ModuleSettingsPanel implements.
 */
package amethyst.gui.forms;

import java.awt.Rectangle;

public interface WithBounds {
	public Rectangle getBounds();
	public void setBounds(Rectangle bounds);

}
