/* Stand-in for the BlackBerry device: what a browser field reports of its pages. */
package net.rim.device.api.browser.field2;

import net.rim.device.api.browser.field.ContentReadEvent;
import net.rim.device.api.script.ScriptEngine;

import org.w3c.dom.Document;

public abstract class BrowserFieldListener {
    public void documentAborted(BrowserField browserField, Document document) throws Exception {
    }

    public void documentCreated(BrowserField browserField, ScriptEngine scriptEngine, Document document) throws Exception {
    }

    public void documentError(BrowserField browserField, Document document) throws Exception {
    }

    public void documentLoaded(BrowserField browserField, Document document) throws Exception {
    }

    public void documentUnloading(BrowserField browserField, Document document) throws Exception {
    }

    public void downloadProgress(BrowserField browserField, ContentReadEvent event) throws Exception {
    }
}
