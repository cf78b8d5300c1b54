package Decoder;

import java.io.IOException;
import java.util.Base64;

/**
 * Stand-in for the unofficial "Decoder.BASE64Decoder" jar (a copy of sun.misc.BASE64Decoder, not served anywhere):
 * decodes MIME Base64 text, line breaks allowed.
 */
public class BASE64Decoder {

    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException("BASE64Decoder: not Base64 text", e);
        }
    }
}
