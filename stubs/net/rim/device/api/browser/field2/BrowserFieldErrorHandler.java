/* Stand-in for the BlackBerry device: a browser field's error handler prints the error. */
package net.rim.device.api.browser.field2;

public class BrowserFieldErrorHandler {
    public void displayContentError(String url, String errorMessage) {
        System.out.println("Content error at " + url + ": " + errorMessage);
    }
}
