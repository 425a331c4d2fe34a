/*
 * Stand-in for org.kobjects.base64.Base64 (from the kobjects/ksoap family), which no registry
 * serves. The app Base64-encodes every request parameter with it. Here encode hands on to
 * java.util.Base64 (standard alphabet, '=' padding) and keeps that library's line breaks: a CRLF
 * after every 60 output characters, none after the last line.
 */
package org.kobjects.base64;

public class Base64 {

    private static final java.util.Base64.Encoder ENCODER =
            java.util.Base64.getMimeEncoder(60, new byte[]{'\r', '\n'});

    public static String encode(byte[] data) {
        return ENCODER.encodeToString(data);
    }
}
