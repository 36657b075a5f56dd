/* Stand-in for the BlackBerry device: a page's script engine. No script is run here. */
package net.rim.device.api.script;

public interface ScriptEngine {
}
