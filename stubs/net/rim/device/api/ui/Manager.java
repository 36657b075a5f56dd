/* Stand-in for the BlackBerry device: a field that holds fields. */
package net.rim.device.api.ui;

import java.util.Vector;

public class Manager extends Field {
    private final Vector fields = new Vector();

    public void add(Field field) {
        fields.addElement(field);
    }

    public Field getField(int index) {
        return (Field) fields.elementAt(index);
    }
}
