/*
 * Encrypts and decrypts byte arrays with DES in ECB mode and PKCS5 padding under the constant KEY,
 * building a new Cipher on every call; any failure yields null instead of an exception, so callers
 * must check for null.
 */
package app.util.codec;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES under the SDK's own fixed key, for values kept in the local database. Null on failure.
 */
public class DesCipher {
    public static final String KEY = "PlyrSdk1";
    public static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    public static byte[] encrypt(byte[] data) {
        return run(Cipher.ENCRYPT_MODE, data);
    }

    public static byte[] decrypt(byte[] data) {
        return run(Cipher.DECRYPT_MODE, data);
    }

    private static byte[] run(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // DESKeySpec takes the first 8 bytes, which the 8 ASCII characters of KEY fill
            // exactly.
            cipher.init(mode, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
            // Padding rounds the output up to a multiple of 8: 5 bytes encrypt to 8, and 8 bytes
            // to 16.
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
