/* Stand-in for the BlackBerry device: a dialog prints its message on standard output. */
package net.rim.device.api.ui.component;

import net.rim.device.api.system.Bitmap;

public class Dialog {
    private final String message;

    public Dialog(int type, String message, int defaultChoice, Bitmap bitmap, long style) {
        this.message = message;
    }

    public int doModal() {
        System.out.println(message);
        return 0;
    }

    public static void alert(String message) {
        System.out.println(message);
    }
}
