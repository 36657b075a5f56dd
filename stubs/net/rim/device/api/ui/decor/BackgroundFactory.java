/* Stand-in for the BlackBerry device: makes backgrounds. */
package net.rim.device.api.ui.decor;

public class BackgroundFactory {
    public static Background createSolidBackground(int color) {
        return new Background();
    }
}
