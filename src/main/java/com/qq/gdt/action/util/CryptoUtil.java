/*
 * Derives a 256-bit AES key from a password by PBE and encrypts bytes with AES in CBC mode with
 * PKCS5 padding, returning raw or hex ciphertext. encryptToHex is encrypt followed by HexUtil. The
 * salt is generated fresh on each deriveKey call and is not returned.
 */
package com.qq.gdt.action.util;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    public static SecretKey deriveKey(String passwd) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The 32 random salt bytes are combined with 1000 iterations and a 256-bit length; only
        // the encoded bytes are kept and re-tagged as an AES key.
        byte[] salt = new byte[32];
        SecureRandom random = new SecureRandom();
        random.nextBytes(salt);
        PBEKeySpec keySpec = new PBEKeySpec(passwd.toCharArray(), salt, 1000, 256);
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("");
        byte[] keyBytes = secretKeyFactory.generateSecret(keySpec).getEncoded();
        return new SecretKeySpec(keyBytes, "AES");
    }

    public static byte[] encrypt(SecretKey secretKey, byte[] plaintext) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is a block-size array of zero bytes, so equal plaintexts under one key give
            // equal ciphertexts.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(new byte[cipher.getBlockSize()]));
            return cipher.doFinal(plaintext);
        } catch (Throwable e) {
            // Because rethrow is declared to return a RuntimeException, it can be written as
            // throw, and the compiler accepts that the method ends here; checked crypto exceptions
            // leave unwrapped.
            throw rethrow(e);
        }
    }

    public static String encryptToHex(SecretKey secretKey, byte[] plaintext) {
        return HexUtil.toHex(encrypt(secretKey, plaintext));
    }

    // Rethrows any throwable without declaring checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
