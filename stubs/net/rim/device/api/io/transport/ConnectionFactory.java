/* Stand-in for the BlackBerry device: how its connections are made. It holds the settings only. */
package net.rim.device.api.io.transport;

public class ConnectionFactory {
    private int[] preferredTransportTypes;
    private int[] disallowedTransportTypes;
    private int attemptsLimit;
    private long connectionTimeout;
    private long timeLimit;

    public void setPreferredTransportTypes(int[] types) {
        preferredTransportTypes = types;
    }

    public void setDisallowedTransportTypes(int[] types) {
        disallowedTransportTypes = types;
    }

    public void setAttemptsLimit(int limit) {
        attemptsLimit = limit;
    }

    public void setConnectionTimeout(long timeout) {
        connectionTimeout = timeout;
    }

    public void setTimeLimit(long limit) {
        timeLimit = limit;
    }
}
