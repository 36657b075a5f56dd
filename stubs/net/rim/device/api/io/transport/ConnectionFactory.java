/* Stand-in for the BlackBerry device: how its connections are made. The stand-in browser makes no connection, so the settings are not kept. */
package net.rim.device.api.io.transport;

public class ConnectionFactory {
    public void setPreferredTransportTypes(int[] types) {
    }

    public void setDisallowedTransportTypes(int[] types) {
    }

    public void setAttemptsLimit(int limit) {
    }

    public void setConnectionTimeout(long timeout) {
    }

    public void setTimeLimit(long limit) {
    }
}
