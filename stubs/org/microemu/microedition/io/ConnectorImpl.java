/*
 * Stand-in for the phone's SMS radio. microemu-cldc's Connector opens connections through a class
 * of this name; it opens sms:// only, and its messages are printed instead of sent.
 */
package org.microemu.microedition.io;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.ConnectionNotFoundException;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class ConnectorImpl extends ConnectorAdapter {
    public Connection open(String name, int mode, boolean timeouts) throws IOException {
        if (!name.startsWith("sms://"))
            throw new ConnectionNotFoundException("No connection for " + name);
        return new SmsConnection();
    }

    private static class SmsConnection implements MessageConnection {
        /**
         * The type argument is ignored and a text message always comes back, unlike the Wireless
         * Messaging API, where a binary type yields a binary message.
         */
        public Message newMessage(String type, String address) {
            SmsMessage message = new SmsMessage();
            message.address = address;
            return message;
        }

        public void send(Message message) throws IOException {
            SmsMessage sms = (SmsMessage) message;
            System.out.println("SMS to " + sms.address + ": " + sms.text);
        }

        public void close() {
        }
    }

    private static class SmsMessage implements TextMessage {
        String address;
        String text;

        public void setAddress(String address) {
            if (address == null || !address.matches("sms://\\+?[0-9]+"))
                throw new IllegalArgumentException("Not an SMS address: " + address);
            this.address = address;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
