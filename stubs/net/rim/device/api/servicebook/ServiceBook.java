/* Stand-in for the BlackBerry device: its service book, empty until the host sets records. */
package net.rim.device.api.servicebook;

public class ServiceBook {
    private static final ServiceBook SB = new ServiceBook();
    private ServiceRecord[] records = new ServiceRecord[0];

    public static ServiceBook getSB() {
        return SB;
    }

    public ServiceRecord[] getRecords() {
        return records;
    }

    /** For the host: the records this device has. */
    public void setRecords(ServiceRecord[] records) {
        this.records = records;
    }
}
