/* Stand-in for the BlackBerry device: one record of its service book. */
package net.rim.device.api.servicebook;

public class ServiceRecord {
    private final String uid;
    private final String apn;
    private final boolean valid;
    private final boolean disabled;

    public ServiceRecord(String uid, String apn, boolean valid, boolean disabled) {
        this.uid = uid;
        this.apn = apn;
        this.valid = valid;
        this.disabled = disabled;
    }

    public String getUid() {
        return uid;
    }

    public String getAPN() {
        return apn;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
