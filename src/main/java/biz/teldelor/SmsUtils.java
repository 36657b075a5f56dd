/*
 * Sends a text message for a payment flow and reports the outcome to a PaymentListener as a
 * TransactionResponse. In test mode, sendSms shows the text in a modal dialog on the UI thread and
 * then reports a test success on the caller's thread. Otherwise it fills an inner Runnable with
 * the number and text and starts it on a new thread. That thread opens an SMS connection, sends
 * the message, and reports either SUCCESS or an ERROR response with a description. Both paths end
 * in onResult, which forwards to the listener given at construction.
 */
package biz.teldelor;

import biz.teldelor.interfaces.PaymentListener;
import biz.teldelor.objects.TransactionResponse;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.Dialog;

/**
 * Implements a class to send SMS messages
 */
public class SmsUtils {
    /**
     * Receives each result through onResult; it is set once, in the constructor.
     */
    private PaymentListener parent=null;
    public SmsUtils(PaymentListener listener) {
        parent=listener;
    }
    /**
     * number is the destination without a scheme; istest selects the simulated path, which ignores
     * number entirely.
     */
    public void sendSms(String number,String message,boolean istest) {
        if (istest)
        {
            // invokeAndWait blocks until the dialog is dismissed, so the test result is reported
            // only after the user closes it.
            showMessage("Would send SMS:"+message);
            TransactionResponse result = new TransactionResponse();
            result.setErrCode("");
            result.setStatusCode("TEST SUCCESSFUL");
            onResult(result);
        }
        else
        {
            // Sending moves to a worker thread so the blocking open and send do not run on the
            // caller's thread; sendSms returns at once and the result arrives later through
            // onResult.
            smsSender sender= new smsSender();
            sender.setMsg(message);
            sender.setNumber(number);

            Thread sms = new Thread(sender);
            sms.start();
        }
    }

    /**
     * The destination and text must be set before the thread starts, since run reads them only
     * once.
     */
    private class smsSender implements Runnable {
        private String msg;
        private String number;
        public void setMsg(String msg){
            this.msg=msg;
        }
        public void setNumber(String number){
            this.number=number;
        }
        /**
         * Starts from a success response and switches it to ERROR with status code 1 and a
         * readable description when one of the caught exceptions occurs; the message local only
         * feeds that description.
         */
        public void run(){
            String message="Success";
            TransactionResponse result = new TransactionResponse();
            result.setErrCode("");
            result.setStatusCode("SUCCESS");
            MessageConnection mc = null;
            try {
                mc = (MessageConnection)Connector.open("sms://");
                TextMessage tmessage = (TextMessage)mc.newMessage(MessageConnection.TEXT_MESSAGE, "sms://");
                tmessage.setPayloadText(msg);
                tmessage.setAddress("sms://" + number);
                //Send the message.
                mc.send(tmessage);
                //close the message connection
                mc.close();
                // Clearing mc after a successful close keeps the finally block from closing it a
                // second time.
                mc = null;
            } catch (ConnectionNotFoundException ex) {
                // ConnectionNotFoundException is a subclass of IOException, so this clause has to
                // come before the general IOException clause.
                message="Error: No service";
                result.setErrCode("ERROR");
                result.setErrDescription(message);
                result.setStatusCode("1");
                ex.printStackTrace();
            } catch (IllegalArgumentException ex) {
                message="Error in arguments";
                result.setErrCode("ERROR");
                result.setErrDescription(message);
                result.setStatusCode("1");
                ex.printStackTrace();
            } catch (InterruptedIOException ex) {
                // InterruptedIOException also subclasses IOException and must be caught ahead of
                // it, or the later clause would be unreachable and fail to compile.
                message="Error: Radio problem";
                result.setErrCode("ERROR");
                result.setErrDescription(message);
                result.setStatusCode("1");
                ex.printStackTrace();
            } catch (IOException ex) {
                message="I/O Error";
                result.setErrCode("ERROR");
                result.setErrDescription(message);
                result.setStatusCode("1");
                ex.printStackTrace();
            } catch (NullPointerException ex) {
                message="Error Null";
                result.setErrCode("ERROR");
                result.setErrDescription(message);
                result.setStatusCode("1");
                ex.printStackTrace();
            } catch (SecurityException ex) {
                message="Error: Not Allowed";
                result.setErrCode("ERROR");
                result.setErrDescription(message);
                result.setStatusCode("1");
                ex.printStackTrace();
            } finally {
                //close the message connection left open by a failed send
                if (mc != null) {
                    // A failure while closing is ignored, so the result already chosen is still
                    // reported.
                    try {
                        mc.close();
                    } catch (IOException ex) {
                    }
                }
            }
            // This runs on the worker thread, so the listener is called off the UI thread.
            onResult(result);
        }
    }

    /**
     * Both the test path and the threaded path end here, handing the response to the listener
     * passed to the constructor.
     */
    public void onResult(TransactionResponse result)
    {
        parent.Result(result);
    }

    /**
     * Displays text modally on the application's event thread; the parameter is final so the
     * anonymous Runnable can read it.
     */
    private void showMessage(final String message)
    {
        UiApplication.getUiApplication().invokeAndWait(new Runnable()
        {
            public void run()
            {
                Dialog d=new Dialog(0,message,0,null,12884901888L);
                d.doModal();
            }
        });
    }

}
