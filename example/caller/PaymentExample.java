/*
 * Example caller of the payment library: an application that takes one payment. It plays the
 * payment provider's site by sending the screen's browser to each page given on the command line.
 */
package caller;

import biz.teldelor.WrapperScreen;
import biz.teldelor.interfaces.PaymentListener;
import biz.teldelor.objects.Request;
import biz.teldelor.objects.TransactionResponse;

import net.rim.device.api.browser.field2.BrowserField;
import net.rim.device.api.browser.field2.BrowserFieldListener;
import net.rim.device.api.ui.UiApplication;

import org.w3c.dom.Document;

public class PaymentExample extends UiApplication implements PaymentListener {
    private final String[] pages;
    private int next = 0;
    private WrapperScreen screen;

    private PaymentExample(String[] pages) {
        this.pages = pages;
    }

    /** Arguments: app id, app ref, amount, currency, description, app user, operator, istest, then the provider's pages. */
    public static void main(String[] args) {
        Request request = new Request();
        request.setApp_id(args[0]);
        request.setApp_ref(args[1]);
        request.setAmount(args[2]);
        request.setCurrency(args[3]);
        request.setTx_description(args[4]);
        request.setApp_user(args[5]);
        request.setSimoperator(args[6]);
        request.setIstest("true".equals(args[7]));
        String[] pages = new String[args.length - 8];
        System.arraycopy(args, 8, pages, 0, pages.length);
        PaymentExample app = new PaymentExample(pages);
        synchronized (app.getEventLock()) {
            app.SubmitPayment(request);
        }
        app.enterEventDispatcher();
    }

    public void SubmitPayment(Request req) {
        screen = new WrapperScreen(req, this);
        pushScreen(screen);
        ((BrowserField) screen.getField(0)).addListener(new BrowserFieldListener() {
            public void documentLoaded(BrowserField browserField, Document document) {
                if (screen.isDisplayed() && next < pages.length)
                    browserField.requestContent(pages[next++]);
                else
                    screen.close();
            }

            public void documentError(BrowserField browserField, Document document) {
                screen.close();
            }
        });
    }

    public void Result(TransactionResponse trans) {
        System.out.println("Result: status " + trans.getStatusCode() + ", errCode '" + trans.getErrCode() + "', " + trans.getErrDescription());
    }
}
