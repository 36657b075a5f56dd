/* Stand-in for the BlackBerry device: a field of a screen. */
package net.rim.device.api.ui;

import net.rim.device.api.ui.decor.Background;

public class Field {
    /** The device's renderer is not rebuilt: the background is not drawn. */
    public void setBackground(Background background) {
    }
}
