/* Stand-in for the phone's SMS radio (the wireless messaging API): a text message. */
package javax.wireless.messaging;

public interface TextMessage extends Message {
    void setPayloadText(String text);
}
