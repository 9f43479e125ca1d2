package pl.syvelia.paymentsmobile.dotpay.utils;

import java.io.UnsupportedEncodingException;

public class EncodingUtils {

    /**
     * The bytes of the text in the charset; a name that is no charset gives the default encoding.
     */
    public static byte[] getBytes(String data, String charset) {
        try {
            return data.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return data.getBytes();
        }
    }
}
