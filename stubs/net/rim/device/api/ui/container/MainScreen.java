/* Stand-in for the BlackBerry device: a full screen with a title. */
package net.rim.device.api.ui.container;

import net.rim.device.api.ui.Manager;
import net.rim.device.api.ui.Screen;

public class MainScreen extends Screen {
    private String title;

    public MainScreen(long style) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public Manager getMainManager() {
        return this;
    }
}
