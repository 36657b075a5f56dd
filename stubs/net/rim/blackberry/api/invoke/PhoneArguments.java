/* Stand-in for the BlackBerry device: what the phone application is started with. */
package net.rim.blackberry.api.invoke;

public class PhoneArguments extends ApplicationArguments {
    private final String action;
    private final String number;

    public PhoneArguments(String action, String number) {
        this.action = action;
        this.number = number;
    }

    public String toString() {
        return action + " " + number;
    }
}
