/* Stand-in for the BlackBerry device: how much of a page has been read. No page is read here. */
package net.rim.device.api.browser.field;

public class ContentReadEvent {
    public int getItemsRead() {
        return 0;
    }

    public int getItemsToRead() {
        return 0;
    }
}
