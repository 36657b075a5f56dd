/* Stand-in for the BlackBerry device: a browser field's settings. */
package net.rim.device.api.browser.field2;

import java.util.Hashtable;

public class BrowserFieldConfig {
    public static final String NAVIGATION_MODE_POINTER = "pointer";
    private final Hashtable properties = new Hashtable();

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }
}
