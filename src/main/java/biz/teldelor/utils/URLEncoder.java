package biz.teldelor.utils;

import java.io.UnsupportedEncodingException;

/**
 * Encodes text for a URL query, as application/x-www-form-urlencoded.
 */
public class URLEncoder {

    private static final String HEX = "0123456789ABCDEF";

    /**
     * Letters, digits and -_.* stay, a space becomes +, every other byte of s in enc becomes %XX.
     */
    public static String encode(String s, String enc) throws UnsupportedEncodingException
    {
        byte[] bytes = s.getBytes(enc);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xFF;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || "-_.*".indexOf(b) != -1)
                sb.append((char) b);
            else if (b == ' ')
                sb.append('+');
            else
                sb.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 0xF));
        }
        return sb.toString();
    }
}
