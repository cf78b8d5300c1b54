package com.am.jy;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the private AmJy cipher library (not served anywhere). The real protocol is unknown, so this is
 * a reversible scheme of its own that the server replacement (stubs.server) shares: AES/CBC/PKCS5 with a fixed
 * key and the 16-character iv that travels beside the body ("si" in requests, "iv" in responses), as Base64.
 */
public final class AmJy {
    private static final byte[] KEY = "stub-amjy-key-16".getBytes(StandardCharsets.UTF_8);
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private AmJy() {
    }

    public static String getIvParam() {
        StringBuilder iv = new StringBuilder();
        for (int i = 0; i < 16; i++) iv.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
        return iv.toString();
    }

    /** Encrypts json with iv. */
    public static String result(String json, String iv) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(json.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(out);
    }

    /** Decrypts what result() made; "" when it can't. */
    public static String getResp(String cipherText, String iv) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, iv).doFinal(Base64.getMimeDecoder().decode(cipherText));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"),
                new IvParameterSpec(java.util.Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 16)));
        return cipher;
    }
}
