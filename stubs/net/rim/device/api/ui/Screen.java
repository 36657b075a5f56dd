/* Stand-in for the BlackBerry device: a screen on the application's stack. Input is not handled here. */
package net.rim.device.api.ui;

public class Screen extends Manager {
    UiApplication application;

    public boolean isDisplayed() {
        return application != null;
    }

    /** Takes the screen off the application. */
    public void close() {
        if (application != null)
            application.popScreen(this);
    }

    /** Repaints at once through paint. */
    public void invalidate() {
        paint(new Graphics());
    }

    protected void paint(Graphics graphics) {
    }

    public boolean keyChar(char key, int status, int time) {
        return false;
    }

    public boolean keyDown(int keycode, int time) {
        return false;
    }

    public boolean keyRepeat(int keycode, int time) {
        return false;
    }

    public boolean keyStatus(int keycode, int time) {
        return false;
    }

    public boolean keyUp(int keycode, int time) {
        return false;
    }

    protected boolean navigationClick(int status, int time) {
        return false;
    }

    protected boolean navigationMovement(int dx, int dy, int status, int time) {
        return false;
    }
}
