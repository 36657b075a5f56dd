/* Stand-in for the BlackBerry device: starting another application prints what it would do. */
package net.rim.blackberry.api.invoke;

public final class Invoke {
    public static void invokeApplication(int application, ApplicationArguments arguments) {
        System.out.println("Phone application " + application + ": " + arguments);
    }
}
