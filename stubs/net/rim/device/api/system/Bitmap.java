/* Stand-in for the BlackBerry device: a bitmap, with the size read from a PNG on the class path. */
package net.rim.device.api.system;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Bitmap {
    private final int width;
    private final int height;

    private Bitmap(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Null when there is no such resource. */
    public static Bitmap getBitmapResource(String name) {
        InputStream in = Bitmap.class.getResourceAsStream("/" + name);
        if (in == null)
            return null;
        try {
            DataInputStream png = new DataInputStream(in);
            png.readFully(new byte[16]); // signature, then the IHDR chunk's length and type
            return new Bitmap(png.readInt(), png.readInt());
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
