/* Stand-in for the phone's SMS radio (the wireless messaging API): a message. */
package javax.wireless.messaging;

public interface Message {
    /** Refuses an address that is not sms:// followed by a phone number. */
    void setAddress(String address);
}
