/*
 * Stand-in for the BlackBerry device's browser field. The browser is a renderer and the payment
 * provider's site is not rebuilt, so no page is fetched: each requested URL is reported to the
 * listeners, in the order asked for, on a thread of its own holding the application's event lock.
 * A URL that is not a well-formed http or https address gets documentError; any other gets
 * documentCreated (a Document whose base URI is the URL, no script engine), then documentLoaded.
 */
package net.rim.device.api.browser.field2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Vector;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.UiApplication;

import org.w3c.dom.Document;

public class BrowserField extends Field {
    private final BrowserFieldConfig config;
    private final BrowserFieldErrorHandler errorHandler = new BrowserFieldErrorHandler();
    private final Vector listeners = new Vector();
    private final Vector requested = new Vector();
    private boolean reporting = false;

    public BrowserField(BrowserFieldConfig config) {
        this.config = config;
    }

    public BrowserFieldConfig getConfig() {
        return config;
    }

    public BrowserFieldErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public void addListener(BrowserFieldListener listener) {
        listeners.addElement(listener);
    }

    /** No page is fetched, so there is no title. */
    public String getDocumentTitle() {
        return "";
    }

    public void requestContent(String url) {
        synchronized (requested) {
            requested.addElement(url);
            if (reporting)
                return;
            reporting = true;
        }
        new Thread(new Runnable() {
            public void run() {
                reportRequested();
            }
        }).start();
    }

    private void reportRequested() {
        while (true) {
            String url;
            synchronized (requested) {
                if (requested.isEmpty()) {
                    reporting = false;
                    return;
                }
                url = (String) requested.elementAt(0);
                requested.removeElementAt(0);
            }
            synchronized (UiApplication.getUiApplication().getEventLock()) {
                Document document = document(url);
                boolean wellFormed = isWellFormed(url);
                for (int i = 0; i < listeners.size(); i++) {
                    BrowserFieldListener listener = (BrowserFieldListener) listeners.elementAt(i);
                    try {
                        if (wellFormed) {
                            listener.documentCreated(this, null, document);
                            listener.documentLoaded(this, document);
                        } else {
                            listener.documentError(this, document);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static boolean isWellFormed(String url) {
        try {
            URI uri = new URI(url);
            return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && uri.getHost() != null;
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /** An empty document: its base URI is the URL, every other member answers null. */
    private static Document document(final String url) {
        return (Document) Proxy.newProxyInstance(BrowserField.class.getClassLoader(), new Class[] {Document.class},
            new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) {
                    return method.getName().equals("getBaseURI") ? url : null;
                }
            });
    }
}
