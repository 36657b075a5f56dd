/* Stand-in for the BlackBerry device: a screen's background, which the renderer would draw. */
package net.rim.device.api.ui.decor;

public class Background {
}
