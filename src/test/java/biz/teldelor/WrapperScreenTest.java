/*
 * Drives WrapperScreen through the stub UI. Each test builds a Request, pushes the screen under
 * the event lock, and then sends URLs to its browser field. The stub browser reports each URL on
 * its own thread, so loaded pages and listener results go into blocking queues that are polled
 * with a five-second timeout. Standard output is captured in a buffer, so dialogs, SMS and phone
 * calls can be checked as printed text.
 */
package biz.teldelor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import biz.teldelor.interfaces.PaymentListener;
import biz.teldelor.objects.Request;
import biz.teldelor.objects.TransactionResponse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.rim.device.api.browser.field2.BrowserField;
import net.rim.device.api.browser.field2.BrowserFieldListener;
import net.rim.device.api.servicebook.ServiceBook;
import net.rim.device.api.servicebook.ServiceRecord;
import net.rim.device.api.ui.UiApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;

public class WrapperScreenTest {
    /**
     * The first page the screen is expected to open. The success and fail hosts in it are the ones
     * the outcome tests visit later.
     */
    private static final String PAY_PAGE = "https://pay.vendor.example/WebClient/Transact?fail=http%3A%2F%2Fwww.myfailure.example"
        + "&success=http%3A%2F%2Fwww.mysuccess.example";

    /**
     * Kept so that tearDown can put the real stdout back after setUp redirects it.
     */
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Filled from the stub browser's reporting thread and read by the test thread, so it is a
     * thread-safe queue.
     */
    private final BlockingQueue<String> pages = new LinkedBlockingQueue<String>();
    private final BlockingQueue<TransactionResponse> results = new LinkedBlockingQueue<TransactionResponse>();
    /**
     * Only Result is observed; SubmitPayment is left empty.
     */
    private final PaymentListener listener = new PaymentListener() {
        public void SubmitPayment(Request req) {
        }

        public void Result(TransactionResponse trans) {
            results.add(trans);
        }
    };
    private WrapperScreen screen;
    private BrowserField browser;

    @Before
    public void setUp() {
        System.setOut(new PrintStream(out, true));
        // The stub makes the newest UiApplication the current one, so each test gets its own
        // screen stack and event lock.
        new UiApplication();
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
        // ServiceBook is a static singleton, so records set by one test would otherwise be seen by
        // later tests.
        ServiceBook.getSB().setRecords(new ServiceRecord[0]);
    }

    private static Request request(boolean istest) {
        Request request = new Request();
        request.setApp_id("APP1");
        request.setApp_ref("R1");
        request.setAmount("1.50");
        request.setCurrency("EUR");
        request.setTx_description("Coins");
        request.setApp_user("u1");
        request.setSimoperator("Op");
        request.setIstest(istest);
        return request;
    }

    /** Pushes the screen as a caller does, and returns the first page once it has loaded. */
    private String open(Request request) throws InterruptedException {
        UiApplication app = UiApplication.getUiApplication();
        // The stub browser's reporting thread takes this same lock before it reports. Any page the
        // screen requests is therefore reported only after this block exits, so the listener is
        // already in place and the keyChar check runs before anything has loaded.
        synchronized (app.getEventLock()) {
            screen = new WrapperScreen(request, listener);
            app.pushScreen(screen);
            // Takes field 0 to be the browser, as PaymentExample does.
            browser = (BrowserField) screen.getField(0);
            browser.addListener(new BrowserFieldListener() {
                public void documentLoaded(BrowserField field, Document document) {
                    // getBaseURI is the only member the stub document answers, and it gives the
                    // requested URL.
                    pages.add(document.getBaseURI());
                }

                public void documentError(BrowserField field, Document document) {
                    pages.add("error " + document.getBaseURI());
                }
            });
            assertTrue("busy while loading", screen.keyChar('x', 0, 0));
        }
        // Gives null after five seconds if nothing loads, so a missing page fails the assertion
        // instead of hanging the test.
        return pages.poll(5, TimeUnit.SECONDS);
    }

    private String visit(String url) throws InterruptedException {
        // Stands in for the provider's site sending the browser on. The stub reports URLs in the
        // order requested, so this returns this URL's report unless an earlier one is still
        // queued.
        browser.requestContent(url);
        return pages.poll(5, TimeUnit.SECONDS);
    }

    private TransactionResponse result() throws InterruptedException {
        return results.poll(5, TimeUnit.SECONDS);
    }

    private static void assertResult(String errCode, String status, String description, TransactionResponse result) {
        assertEquals(errCode, result.getErrCode());
        assertEquals(status, result.getStatusCode());
        assertEquals(description, result.getErrDescription());
    }

    @Test
    public void opensPaymentPageWithRequestEncoded() throws Exception {
        Request request = request(true);
        request.setTx_description("Tea & cake=2 für");
        request.setApp_ref("R 1");
        request.setApp_user("u&1");
        request.setSimoperator("Op=X");
        // Each field is encoded as URLEncoder does: "Tea & cake=2 für" becomes
        // "Tea+%26+cake%3D2+f%C3%BCr" (space to +, & to %26, = to %3D, ü to its two UTF-8 bytes).
        // The connection suffix for an empty service book is appended after wrapper=true.
        assertEquals(PAY_PAGE + "&message=Tea+%26+cake%3D2+f%C3%BCr&amount=1.50&currency=EUR&vendor_id=APP1&txid=R+1"
            + "&appuser=u%261&operator=Op%3DX&istest=true&wrapper=true;deviceside=true;apn=internet", open(request));
        assertEquals("Payment", screen.getTitle());
        // The browser is expected to be configured with the package's own connection factory.
        assertTrue(browser.getConfig().getProperty("CONNECTION_FACTORY") instanceof MyConnectionFactory);
        assertFalse("busy stops once loaded", screen.keyChar('x', 0, 0));
    }

    @Test
    public void suffixFollowsValidEnabledServiceRecords() {
        assertEquals(";deviceside=true;apn=internet", WrapperScreen.getUrlSuffix());
        ServiceRecord wap2 = new ServiceRecord("WAP2 trans", "wap.op", true, false);
        // Only "WAP2 trans" is both valid and not disabled, and the expected suffix takes its APN,
        // wap.op. The other three records are disabled or invalid.
        ServiceBook.getSB().setRecords(new ServiceRecord[] {wap2, new ServiceRecord("wap2 old", "old.op", true, true),
            new ServiceRecord("IPPP_BIBS", null, false, false), new ServiceRecord("ippp_bibs", null, true, true)});
        assertEquals(";deviceside=true;apn=wap.op", WrapperScreen.getUrlSuffix());
        ServiceBook.getSB().setRecords(new ServiceRecord[] {wap2, new ServiceRecord("GPMDSBIBS01", null, true, false)});
        // A valid, enabled GPMDSBIBS01 record gives the mds-public suffix even though the WAP2
        // record is still there.
        assertEquals(";deviceside=false;ConnectionType=mds-public", WrapperScreen.getUrlSuffix());
    }

    @Test
    public void smsPageFillsDecodedTemplateOnceEach() throws Exception {
        open(request(true));
        // The decoded template has @keyword twice. The expected text fills the first with PAY and
        // leaves the second as written, matching replace, which swaps only the first match. The
        // test request has istest set, so the SMS is printed as "Would send" and the result is
        // TEST SUCCESSFUL.
        visit("https://pay.vendor.example/WebClient/Wrapper?keyword=PAY&number=12345&transaction_id=T9&smstemplate="
            + "sms%3A%2F%2F%40shortcode%2F%40keyword+%40keyword+%40application+%40apiversion+%40amount+%40currency"
            + "+%40appreference+%40transactionid+%40appuser+%40txdescription+f%C3%BCr");
        assertTrue(out.toString().contains("Would send SMS:PAY @keyword APP1 1.2.5 1.50 EUR R1 T9 u1 Coins für\n"));
        assertResult("", "TEST SUCCESSFUL", "", result());
    }

    @Test
    public void smsGoesOverThePhonesRadio() throws Exception {
        // Goes through the stub MessageConnection, which prints the address and text; the expected
        // result is SUCCESS.
        new SmsUtils(listener).sendSms("+4412345", "hello", false);
        assertResult("", "SUCCESS", "", result());
        assertTrue(out.toString().contains("SMS to sms://+4412345: hello"));
    }

    @Test
    public void smsToBadNumberIsErrorInArguments() throws Exception {
        // The stub Message refuses an empty number and one with a letter. Each is expected to give
        // ERROR, status 1, "Error in arguments".
        String[] numbers = {"", "12a4"};
        for (int i = 0; i < numbers.length; i++) {
            new SmsUtils(listener).sendSms(numbers[i], "hello", false);
            assertResult("ERROR", "1", "Error in arguments", result());
        }
    }

    @Test
    public void successUrlEndsPayment() throws Exception {
        open(request(false));
        visit("http://www.mysuccess.example/done");
        assertResult("", "SUCCESS", "Successful transaction!", result());
        assertFalse(screen.isDisplayed());
        // After the screen closes, keys are no longer swallowed.
        assertFalse(screen.keyChar('x', 0, 0));
    }

    @Test
    public void onlyUrlsUnderAnOutcomeEndPayment() throws Exception {
        open(request(false));
        // A longer host, a host with one extra character, and https instead of http must all leave
        // the payment open.
        String[] lookAlikes = {"http://www.mysuccess.example.other", "http://www.myfailure.examplex/", "https://www.mysuccess.example"};
        for (int i = 0; i < lookAlikes.length; i++)
            visit(lookAlikes[i]);
        assertTrue(results.isEmpty());
        assertTrue(screen.isDisplayed());
        // The exact failure host counts as a failure whether it is followed by a query or a
        // fragment.
        String[] failures = {"http://www.myfailure.example", "http://www.myfailure.example?code=5", "http://www.myfailure.example#top"};
        for (int i = 0; i < failures.length; i++) {
            // A fresh screen is opened each time, because the failure closes the previous one.
            open(request(false));
            visit(failures[i]);
            assertResult("ERROR", "FAILED", "Transaction failed!", result());
            assertFalse(screen.isDisplayed());
        }
    }

    @Test
    public void ussdPageDials() throws Exception {
        open(request(false));
        // The # is left unencoded. The stub still treats this as an https URL with a host, so it
        // loads.
        visit("https://pay.vendor.example/WebClient/Ussd?msg=*123*45#");
        assertFalse(screen.isDisplayed());
        assertTrue(out.toString().contains("The application will dial *123*45# to effect payment!"));
        // Printed by the stub Invoke as the application number followed by the phone arguments'
        // action and number.
        assertTrue(out.toString().contains("Phone application 4: call *123*45#"));
    }

    @Test
    public void pageThatCannotLoadGoesToErrorHandler() throws Exception {
        open(request(false));
        // Sets the screen busy so the test can check that a load error clears it.
        screen.Busy();
        // The space makes the URL unparsable, so the stub browser calls documentError instead of
        // documentLoaded.
        assertEquals("error http://bad host/", visit("http://bad host/"));
        assertTrue(out.toString().contains("Content error at http://bad host/: Error loading document"));
        assertFalse("busy stops", screen.keyChar('x', 0, 0));
    }

    @Test
    public void splitDropsLeadingDelimiterAndReplaceTakesFirstOnly() throws Exception {
        open(request(false));
        // A leading empty token is dropped, but the empty token between && is kept.
        assertArrayEquals(new String[] {"a", "b=c", "", "d"}, screen.split("&a&b=c&&d", "&"));
        assertEquals("x-z-y", screen.replace("x-y-y", "y", "z"));
        assertEquals("abc", screen.replace("abc", "q", "z"));
        // A null source gives an empty string rather than null.
        assertEquals("", screen.replace(null, "q", "z"));
    }
}
