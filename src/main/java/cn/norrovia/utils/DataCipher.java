/*
 * Encrypts with a fresh random IV on each call and returns the IV, ciphertext and tag in one
 * array; encrypt wraps that array in Base64.
 */
package cn.norrovia.utils;

import android.util.Base64;

import cn.norrovia.base.ULConfig;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's request cipher: AES-GCM with the config's key; the 12-byte IV comes first.
 */
public class DataCipher {
    public static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] encryptBytes(byte[] plain) {
        try {
            byte[] iv = new byte[12];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The key's UTF-8 length must be 16, 24 or 32 bytes; any other length makes init fail,
            // which surfaces as IllegalStateException.
            SecretKeySpec key = new SecretKeySpec(ULConfig.getCipherKey().getBytes(StandardCharsets.UTF_8), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            // doFinal appends the 16-byte tag, so 5 plain bytes give 12 + 5 + 16 = 33 output
            // bytes.
            byte[] sealed = cipher.doFinal(plain);
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Encrypted text in Base64, for a JSON field. */
    public static String encrypt(String text) {
        // NO_WRAP keeps the text on one line with no trailing newline.
        return Base64.encodeToString(encryptBytes(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
