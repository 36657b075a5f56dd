/* Stand-in for the BlackBerry device: what an application is started with. */
package net.rim.blackberry.api.invoke;

public class ApplicationArguments {
}
