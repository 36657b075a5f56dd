/*
 * Decodes form-encoded text by gathering every byte in one buffer and reading the whole buffer as
 * UTF-8 at the end, so "f%C3%BCr" gives "für".
 */
package biz.teldelor.utils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Decodes application/x-www-form-urlencoded text.
 */
public class URLDecoder {

    /**
     * + becomes a space and %XX the byte XX; the bytes are read as UTF-8.
     */
    public static String decode(String s) throws UnsupportedEncodingException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') {
                out.write(' ');
            } else if (c == '%') {
                // Needs two hex digits after %: a shorter tail throws
                // StringIndexOutOfBoundsException and a non-hex pair throws NumberFormatException.
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                int j = i + 1;
                while (j < s.length() && s.charAt(j) != '+' && s.charAt(j) != '%')
                    j++;
                byte[] bytes = s.substring(i, j).getBytes("UTF-8");
                out.write(bytes, 0, bytes.length);
                // Set to j - 1 so that the loop's i++ lands on the next + or %.
                i = j - 1;
            }
        }
        return new String(out.toByteArray(), "UTF-8");
    }
}
