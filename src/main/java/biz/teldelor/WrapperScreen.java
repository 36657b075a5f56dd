/*
 * Shows a payment web page in an embedded browser and turns the pages the site navigates to into
 * actions and results for a PaymentListener. The constructor appends the encoded request fields to
 * the base URL, then builds the browser field and its listener. It then starts a thread whose run
 * appends a transport suffix and requests the page. documentCreated inspects each page URL and
 * acts on it. A Wrapper URL sends an SMS built from a template, a Ussd URL on the payment host
 * dials a number, and a redirect to the success or failure URL reports a result and closes the
 * screen.
 */
package biz.teldelor;

import biz.teldelor.interfaces.PaymentListener;
import biz.teldelor.objects.AdvancedMainScreen;
import biz.teldelor.objects.Request;
import biz.teldelor.objects.TransactionResponse;
import biz.teldelor.utils.URLDecoder;
import biz.teldelor.utils.URLEncoder;

import java.io.UnsupportedEncodingException;

import net.rim.blackberry.api.invoke.Invoke;
import net.rim.blackberry.api.invoke.PhoneArguments;
import net.rim.device.api.browser.field.ContentReadEvent;
import net.rim.device.api.browser.field2.BrowserField;
import net.rim.device.api.browser.field2.BrowserFieldConfig;
import net.rim.device.api.browser.field2.BrowserFieldListener;
import net.rim.device.api.script.ScriptEngine;
import net.rim.device.api.servicebook.ServiceBook;
import net.rim.device.api.servicebook.ServiceRecord;
import net.rim.device.api.ui.component.Dialog;

import org.w3c.dom.Document;

public final class WrapperScreen extends AdvancedMainScreen implements Runnable {

    /**
     * Created in loadPage; LoadUrl calls requestContent on it, so loadPage must run before the
     * loading thread starts.
     */
    private BrowserField browserField = null;

    /**
     * Completion targets the payment site is told to redirect to; they appear percent-encoded in
     * the fail and success parameters of url.
     */
    private static final String SUCCESS_URL = "http://www.mysuccess.example";
    private static final String FAIL_URL = "http://www.myfailure.example";

    /**
     * Base request URL; the constructor appends the request parameters, and LoadUrl appends the
     * connection suffix before requesting it.
     */
    private String url="https://pay.vendor.example/WebClient/Transact?fail=http%3A%2F%2Fwww.myfailure.example&success=http%3A%2F%2Fwww.mysuccess.example";
    Request request=null;
    PaymentListener parent=null;
    /**
     * Records whether Busy was called without a matching NotBusy, so Busy is not repeated when
     * loading starts or a new document is created.
     */
    boolean isbusy=false;
    public WrapperScreen(Request _request,PaymentListener listener)
    {
        super(299067162755072L);
        setTitle("Payment");
         request=_request;
         parent=listener;
        String istest="false";
        // The test flag is sent as the literal text true or false.
        if (request.istest)
            istest="true";
        try {
            // Each text field is percent-encoded as UTF-8 so spaces, & and = cannot break the
            // query, while the app id is appended as it is. If any encode call throws, the whole
            // right-hand side is abandoned and url keeps its base value.
            url+="&message="+URLEncoder.encode(request.getTx_description(),"UTF-8")+"&amount="+URLEncoder.encode(request.getAmount(),"UTF-8")+"&currency="+URLEncoder.encode(request.getCurrency(),"UTF-8")+"&vendor_id="+request.getApp_id()+"&txid="+URLEncoder.encode(request.getApp_ref(),"UTF-8")+"&appuser="+URLEncoder.encode(request.getApp_user(),"UTF-8")+"&operator="+URLEncoder.encode(request.getSimoperator(),"UTF-8")+"&istest="+istest+"&wrapper=true";
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        // loadPage has to come first, because the thread started by LoadNow requests content on
        // the field that loadPage creates.
        loadPage();
        LoadNow();
    }
    

    /**
     * Enters the busy state, then loads on a separate thread so the constructor returns without
     * waiting for the network.
     */
    private void LoadNow()
    {
        if (!isbusy)
            Busy();
        System.out.println("Starting thread ...");
        Thread tr=new Thread(this);
        tr.start();
    }
    /**
     * Busy and NotBusy keep the screen's busy indicator and isbusy in step. Load completion,
     * abort, error and the final-URL branches of documentCreated all call NotBusy.
     */
    final void Busy()
    {
        setBusy();
        isbusy=true;
    }
    final void NotBusy()
    {
        setNotBusy();
        isbusy=false;
    }
    final void CloseMe()
    {
        close();
    }
    public void loadPage() 
    {
        // The factory restricts which transports, attempts and timeouts the browser field uses for
        // its requests.
        MyConnectionFactory factory = new MyConnectionFactory();
        BrowserFieldConfig myBrowserFieldConfig = new BrowserFieldConfig();
        myBrowserFieldConfig.setProperty("NAVIGATION_MODE", BrowserFieldConfig.NAVIGATION_MODE_POINTER);
        myBrowserFieldConfig.setProperty("CONNECTION_FACTORY", factory);
         browserField = new BrowserField(myBrowserFieldConfig);
        add(browserField);
        
        // Each callback below calls the matching superclass method so default browser handling
        // still runs. The one exception is documentCreated, which skips that call when it
        // triggered an SMS or a dial.
        browserField.addListener(new BrowserFieldListener() {
            /*
             * This method is invoked when a document has been fully parsed and the document
             * has been loaded into the BrowserField.
             */
            public void documentLoaded(BrowserField browserField, Document document)
            throws Exception {
                System.out.println("Document Loaded");
                if(browserField != null && document != null) {
                    String title = browserField.getDocumentTitle();
                    System.out.println("[" + getClass().getName() + "] Document '" + title + "' loaded");
                }
                super.documentLoaded(browserField, document);
                 // The page has finished loading, so the busy state set by LoadNow or
                 // documentCreated is cleared.
                 NotBusy();
            }
            
            /*
             * This method is invoked when a document encountered an error during load
             * process and has been aborted.
             */
            public void documentAborted(BrowserField browserField, Document document)
            throws Exception {
                System.out.println("Document aborted");
                if(browserField != null && document != null) {
                    String title = browserField.getDocumentTitle();
                    String url = document.getBaseURI();
                    // Shows an error page in the field for the aborted URL; NotBusy still runs
                    // afterwards so the indicator does not stay on.
                    browserField.getErrorHandler().displayContentError(url, "Aborted loading document"
                        + " '" + title + "'");
                }
                super.documentAborted(browserField, document);
                 NotBusy();
            }
            
            /*
             * This method is invoked when a document encountered an error during load
             * process. This method should be used over documentAborted() if possible because
             * the error handler here will provide HTTP response code, etc., which will
             * assist in diagnosing the cause of the error.
             */
            public void documentError(BrowserField browserField, Document document)
            throws Exception {
                System.out.println("Document Error");
                if(browserField != null && document != null) {
                    String title = browserField.getDocumentTitle();                    
                    String errurl = document.getBaseURI();
                    browserField.getErrorHandler().displayContentError(errurl, "Error loading document"
                        + " '" + title + "'");
                }
                super.documentError(browserField, document);
                 NotBusy();
            }
            
            /*
             * This method is invoked when a document has been fully parsed and the DOM is
             * available to be accessed but the normal document loading process has not yet
             * completed (e.g. not all scripts may be finished executing and style sheets
             * may not be finished being parsed).
             */
            public void documentCreated(BrowserField browserField, ScriptEngine scriptEngine, Document document)
            throws Exception {
                // These flags record whether this document triggered an SMS or a dial; in that
                // case the default created-handling at the end is skipped.
                boolean issms=false;
                boolean isussd=false;
                System.out.println("Document Created");
                if(browserField != null && document != null) {
                    // Each navigation after the first load re-enters the busy state until
                    // documentLoaded, documentError or documentAborted clears it.
                    if (!isbusy)
                        Busy();

                    String title = browserField.getDocumentTitle();                    
                    String baseurl = document.getBaseURI();
                    System.out.println("GOT URL:"+baseurl);
                    System.out.println("[" + getClass().getName() + "] Document '" + title + "' created for URL " + baseurl);
                    if (baseurl.indexOf("Wrapper")>0)
                    {
                        // Only the query part is parsed; if there is no ?, i is -1 and the
                        // substring starting at index 0 keeps the whole URL.
                        int i=baseurl.indexOf("?");
                        baseurl=baseurl.substring(i+1);
                        String keyword="",transaction_id="",number="",template="";
                        String[] params=split(baseurl,"&");
                        for (int j=0;j<params.length;j++)
                        {
                            String[] thisparam=split(params[j],"=");
                            // Pairs without exactly one = are skipped. For example, keyword=A=B
                            // splits into three parts and keyword= into one, so neither sets
                            // keyword. Only smstemplate is URL-decoded; the other values are used
                            // raw.
                            if (thisparam.length==2)
                            {
                                if (thisparam[0].equals("keyword"))
                                    keyword=thisparam[1];
                                if (thisparam[0].equals("number"))
                                    number=thisparam[1];
                                if (thisparam[0].equals("transaction_id"))
                                    transaction_id=thisparam[1];
                                if (thisparam[0].equals("smstemplate")) {
                                    template = thisparam[1];
                                    template = URLDecoder.decode(template);
                                }
                            }
                        }
                        template=replace(template, "sms://@shortcode/","");
                        template=replace(template, "@keyword",keyword);
                        template=replace(template, "@apiversion",request.version);
                        template=replace(template, "@application",request.app_id);
                        template=replace(template, "@amount",request.amount);
                        template=replace(template, "@currency",request.currency);
                        template=replace(template, "@appreference",request.app_ref);
                        template=replace(template, "@transactionid",transaction_id);
                        template=replace(template, "@appuser",request.app_user);
                        template=replace(template, "@txdescription",request.tx_description);
                        System.out.println("SMSnumber:"+number);
                        System.out.println("SMSmessage:"+template);
                        // The SMS outcome goes straight to the same listener through SmsUtils, not
                        // through this screen, and the screen stays open.
                        SmsUtils sms=new SmsUtils(parent);
                        sms.sendSms(number, template, request.istest);
                        issms=true;

                    }
                    // Any page off the payment host counts as a final redirect. Only the success
                    // and failure targets produce a result; other external pages simply load.
                    if (!baseurl.startsWith("https://pay.vendor.example/"))  // final redirection URL
                    {
                        // isUrlUnder matches the target itself or a path, query or fragment under
                        // it, not merely a URL that begins with the same text.
                        if (isUrlUnder(baseurl, SUCCESS_URL)) // SUCCESS
                        {                            
                            TransactionResponse result = new TransactionResponse();
                            result.setErrCode("");
                            result.setStatusCode("SUCCESS");
                            result.setErrDescription("Successful transaction!");
                            parent.Result(result);
                            NotBusy();
                            // The result is reported before the screen is closed.
                            CloseMe();
                        }
                        if (isUrlUnder(baseurl, FAIL_URL)) // FAILED
                        {
                            TransactionResponse result = new TransactionResponse();
                            result.setErrCode("ERROR");
                            result.setStatusCode("FAILED");
                            result.setErrDescription("Transaction failed!");
                            parent.Result(result);
                            NotBusy();
                            CloseMe();
                        }
                    }
                    else
                    {
                            // On the payment host, a URL containing Ussd means dial. Everything
                            // after the first msg= is taken as the number, so ...Ussd?msg=*123#
                            // yields *123#.
                            if (baseurl.indexOf("Ussd")>0) // DIAL
                            {
                                NotBusy();
                                CloseMe();
                                int i=baseurl.indexOf("msg=")+4;
                                String num=baseurl.substring(i);
                                // The screen is already closed; Dialog.alert blocks until the user
                                // acknowledges it, and only then is the phone application invoked
                                // with a call to num.
                                Dialog.alert("The application will dial "+num+" to effect payment!");
                                PhoneArguments arguments = new PhoneArguments( "call", num);
                                Invoke.invokeApplication(4, arguments);
                            isussd=true;
                            }
                    }
                }
                // After an SMS or a dial, the superclass handling for the created document is
                // skipped.
                if (!issms && !isussd)
                    super.documentCreated(browserField, scriptEngine, document);
            }
            
            /*
             * This method is invoked when the document is in the process of being
             * unloaded from the BrowserField.
             */
            public void documentUnloading(BrowserField browserField, Document document)
            throws Exception {
                System.out.println("Document Unloading");
                if(browserField != null && document != null) {
                    String title = browserField.getDocumentTitle();
                    System.out.println("[" + getClass().getName() + "] Document '" + title + "' unloading");
                }
                super.documentUnloading(browserField, document);
            }
            
            /*
             * This method is invoked as the document is in the process of being downloaded.
             */
            public void downloadProgress(BrowserField browserField, ContentReadEvent event)
            throws Exception {
                System.out.println("Download Progress");
                if(browserField != null && event != null) {
                    String title = browserField.getDocumentTitle();
                    // The percentage is guarded against a zero total. For example, 30 of 120 items
                    // gives 25.0, and a zero or unknown total reports 0.
                    double amtComplete = event.getItemsToRead() > 0
                        ? (event.getItemsRead() * 100.0) / event.getItemsToRead() : 0;
                    System.out.println("[" + getClass().getName() + "] Document '" + title +
                        "' loading " + String.valueOf(amtComplete) + "% complete");
                }
                super.downloadProgress(browserField, event);
            }
        });
    }
    
    /**
     * Returns true when candidate equals base or continues it with /, ? or #. So base followed by
     * /ok?x=1 matches, but base followed by x.example does not.
     */
    private static boolean isUrlUnder(String candidate, String base)
    {
        if (candidate == null || !candidate.startsWith(base))
            return false;
        if (candidate.length() == base.length())
            return true;
        char c = candidate.charAt(base.length());
        return c == '/' || c == '?' || c == '#';
    }

    /**
     * Runs on the worker thread. It appends the transport suffix to url and asks the browser field
     * to fetch it; the listener callbacks then report progress and act on each page.
     */
    private void LoadUrl()
    {
        url+=getUrlSuffix();
        System.out.println("Loading:"+url);
        browserField.requestContent(url);
    }

 public void run()
 {
        LoadUrl();
 }

    /**
     * Splits on a literal delimiter in two passes: the first counts the pieces to size the array,
     * the second fills it. A leading delimiter is dropped and a trailing one added, so a=1&b=2 and
     * &a=1&b=2& both give [a=1, b=2]. An empty middle piece stays, so a&&b gives [a, "", b], and
     * an empty input gives one empty string.
     */
    public String[] split(String strString, String strDelimiter) {
        int iOccurrences = 0;
        int iIndexOfInnerString = 0;
        int iIndexOfDelimiter = 0;
        int iCounter = 0;

        //Check for null input strings.
        if (strString == null) {
            throw new NullPointerException("Input string cannot be null.");
        }
        //Check for null or empty delimiter strings.
        if (strDelimiter.length() <= 0 || strDelimiter == null) {
            throw new NullPointerException("Delimeter cannot be null or empty.");
        }

        //strString must be in this format: (without {} )
        //"{str[delimiter]str[delimiter]str}"
        //if strString is in this format: (without{} )
        //"{[delimiter]str[delimiter]str[delimiter]str[delimiter]}
        //wich is not usual the field "array" will have an empty value in the first position of the array.

        //If strString begins with delimiter then remove it in order to comply with the desired format.
        if (strString.startsWith(strDelimiter)) {
            strString = strString.substring(strDelimiter.length());
        }

        //If strString does not end with the delimiter then add it to the string in order to comply
        //with the desired format.
        if (!strString.endsWith(strDelimiter)) {
            strString += strDelimiter;
        }

        //Count occurrences of the delimiter in the string.
        //Occurrences should be the same amount of inner strings.
        while ((iIndexOfDelimiter = strString.indexOf(strDelimiter, iIndexOfInnerString)) != -1) {
            iOccurrences += 1;
            iIndexOfInnerString = iIndexOfDelimiter + strDelimiter.length();
        }

        //Declare the array with the correct size.
        String[] strArray = new String[iOccurrences];

        //Reset the indices.
        iIndexOfInnerString = 0;
        iIndexOfDelimiter = 0;

        //Walk across the string again and this time add the strings to the array.
        while ((iIndexOfDelimiter = strString.indexOf(strDelimiter, iIndexOfInnerString)) != -1) {
            //Add string to array.
            strArray[iCounter] = strString.substring(iIndexOfInnerString, iIndexOfDelimiter);

            //Increment the index to the next character after the next delimiter.
            iIndexOfInnerString = iIndexOfDelimiter + strDelimiter.length();
            iCounter += 1;
        }
        return strArray;
    }


    // Replaces the first occurrence of pattern in source
    public String replace(String source, String pattern, String replacement)
    {
        // A null source gives an empty string. When pattern is absent the buffer stays empty and
        // source is returned unchanged.
        if (source == null)
            return "";
        StringBuffer sb = new StringBuffer();
        int idx = -1;
        int patIdx = 0;
        idx = source.indexOf(pattern, patIdx);
        // Joins prefix, replacement and remainder; for example, replace("a-@k-b", "@k", "X") gives
        // a-X-b.
        if (idx != -1) {
            sb.append(source.substring(patIdx, idx));
            sb.append(replacement);
            patIdx = idx + pattern.length();
            sb.append(source.substring(patIdx));
        }
        if (sb.length() == 0)
            return source;
        return sb.toString();
    }


    /**
     * Chooses the connection parameters appended to the request URL by scanning every service
     * record. A valid, enabled record whose UID contains bibs selects the public MDS route with
     * deviceside=false. Otherwise the device connects directly, using the APN of the last matching
     * wap2 record, or internet if there is none.
     */
    public static String getUrlSuffix() {
        boolean hasBis = false;
        String apnname = "internet";
        ServiceBook sb = ServiceBook.getSB();
        ServiceRecord[] records = sb.getRecords();
        for (int i = 0; i < records.length; i++) {
            if (records[i].isValid() && !records[i].isDisabled()) {
                // UID checks are case-insensitive and ignore records with a null or empty UID.
                if ((records[i].getUid() != null) && (records[i].getUid().length() != 0) && (records[i].getUid().toLowerCase().indexOf("bibs") != -1)) {
                    hasBis = true;
                }
            }
            if (records[i].isValid() && !records[i].isDisabled()) {
                if ((records[i].getUid() != null) && (records[i].getUid().length() != 0) && (records[i].getUid().toLowerCase().indexOf("wap2") != -1)) {
                    apnname = records[i].getAPN();
                }
            }
        }
        // A bibs record takes priority over any wap2 APN found in the same scan.
        if(hasBis) {
            return ";deviceside=false;ConnectionType=mds-public";
        }
        return ";deviceside=true;apn="+apnname;
    }

}
