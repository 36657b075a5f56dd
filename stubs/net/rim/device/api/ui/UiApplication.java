/* Stand-in for the BlackBerry device: the UI application, its screen stack and its event lock. */
package net.rim.device.api.ui;

import java.util.Vector;

public class UiApplication {
    private static UiApplication current;
    private final Object eventLock = new Object();
    private final Vector screens = new Vector();

    public UiApplication() {
        current = this;
    }

    /** The application made last in this process. */
    public static UiApplication getUiApplication() {
        return current;
    }

    public final Object getEventLock() {
        return eventLock;
    }

    public void pushScreen(Screen screen) {
        synchronized (eventLock) {
            screens.addElement(screen);
            screen.application = this;
        }
    }

    public void popScreen(Screen screen) {
        synchronized (eventLock) {
            screens.removeElement(screen);
            screen.application = null;
            eventLock.notifyAll();
        }
    }

    /** Runs the runnable holding the event lock, from any thread, and returns when it is done. */
    public void invokeAndWait(Runnable runnable) {
        synchronized (eventLock) {
            runnable.run();
        }
    }

    /** Returns once the application has no screen left. */
    public void enterEventDispatcher() {
        synchronized (eventLock) {
            while (!screens.isEmpty()) {
                try {
                    eventLock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
