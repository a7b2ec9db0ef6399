/*
 * Loads an RSA public key from a PEM-style stream and uses it to encrypt or decrypt byte arrays
 * block by block with RSA/ECB/PKCS1Padding, returning null on failure. loadPublicKey(InputStream)
 * drops the marker lines through readKey, Base64-decodes what remains and builds an X.509 key. The
 * two cipher methods split input into ENCRYPT_LENGTH or DECRYPT_LENGTH blocks and concatenate the
 * outputs. The block sizes are non-final fields, shared by every caller of the getInstance
 * instance.
 */
package com.player.sdk.utils;

import android.util.Base64;

import app.util.AppUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    public static RsaUtils instance;
    /**
     * 非对称密钥算法
     */
    public final String ALGORITHM = "RSA";
    /**
     * 加密填充方式
     */
    public final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";
    /**
     * 加密块大小
     */
    public int ENCRYPT_LENGTH = 117;
    /**
     * 解密块大小
     */
    public int DECRYPT_LENGTH = 128;

    public static synchronized RsaUtils getInstance() {
        if (instance == null) {
            instance = new RsaUtils();
        }
        return instance;
    }


    public static void log(String tag, Object data) {
        AppUtils.logDebug(tag, data);
    }

    public static void warn(String tag, String data) {
        AppUtils.logWarn(tag, data);
    }

    public static void error(Throwable e, String tag) {
        AppUtils.logError(e, tag);
    }

    /**
     * 导入公钥
     *
     * @param publicKeyData 密钥数据
     */
    private PublicKey loadPublicKey(String publicKeyData) {
        // The key text is decoded with Base64.DEFAULT. An unknown algorithm or invalid spec is
        // logged, and null is returned.
        PublicKey publicKey = null;
        try {
            byte[] buffer = Base64.decode(publicKeyData,

                Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            publicKey = keyFactory.generatePublic(keySpec);

        } catch (NoSuchAlgorithmException e) {
            error(e, "");
        } catch (InvalidKeySpecException e) {
            error(e, "");
        } catch (NullPointerException e) {
            error(e, "公钥数据为空");
        }
        return publicKey;
    }

    private String readKey(InputStream inputStream) throws IOException {
        String key = "";
        BufferedReader br =
            new BufferedReader(new InputStreamReader(inputStream));
        String readLine = null;
        StringBuilder sb = new StringBuilder();
        while ((readLine = br.readLine()) != null) {
            // Skips blank lines and any line starting with '-', which drops the BEGIN/END markers;
            // the remaining lines are kept with a '\r' after each.
            if (readLine.isEmpty() || readLine.charAt(0) == '-') {
                continue;
            } else {
                sb.append(readLine);
                sb.append('\r');
            }
        }
        key = sb.toString();
        return key;
    }

    /**
     * 导入公钥
     *
     * @param keyInputStream 密钥数据输入流
     */
    public PublicKey loadPublicKey(InputStream keyInputStream) {
        PublicKey publicKey = null;
        try {
            // A null stream raises NullPointerException inside readKey, which is caught here; the
            // result is then null. This method does not close the stream.
            publicKey = loadPublicKey(readKey(keyInputStream));
        } catch (IOException e) {
            error(e, "");
        } catch (NullPointerException e) {
            error(e, "公钥输入流为空");
        }
        return publicKey;
    }

    /**
     * 公钥加密大数据
     */
    public byte[] encryptByPublicKey(byte[] data, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
            // 编码前设定编码方式及密钥
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // For example, 300 bytes are split into 117, 117 and 66, three doFinal calls, and a
            // 1024-bit key gives 384 output bytes. Empty input skips the loop and returns an empty
            // array.
            int inputLen = data.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; inputLen - i * ENCRYPT_LENGTH > 0; i++) {
                int remaining = inputLen - i * ENCRYPT_LENGTH;
                byte[] cache;
                if (remaining > ENCRYPT_LENGTH) {
                    cache = cipher.doFinal(data, i * ENCRYPT_LENGTH, ENCRYPT_LENGTH);
                } else {
                    cache = cipher.doFinal(data, i * ENCRYPT_LENGTH, remaining);
                }
                //keyEncryptedByte can't store out String,so we save it to byteStream
                out.write(cache, 0, cache.length);
            }
            byte[] keyEncryptedByte = out.toByteArray();
            out.close();
            return keyEncryptedByte;
        } catch (Exception e) {
            error(e,"encryptByPublicKey");
            return null;
        }
    }

    /**
     * 公钥解密大数据
     */
    public byte[] decryptByPublicKey(byte[] data, PublicKey publicKey) {
        try {
            //得到加密对象Cipher
            Cipher deCipher = Cipher.getInstance(ECB_PKCS1_PADDING);
            //设置工作模式为解密模式，给出密钥
            deCipher.init(Cipher.DECRYPT_MODE, publicKey);
            // The input must be Base64 text. It is decoded first and then decrypted in 128-byte
            // blocks, so 384 decoded bytes take three doFinal calls. Decrypting with a public key
            // only works on data encrypted with the matching private key.
            byte[] keyDecryptedByte = Base64.decode(data, Base64.DEFAULT);//data为Base64编码的密文
            int inputLen = keyDecryptedByte.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            //offset 为偏移
            int offset;
            byte[] cache;
            int i = 0;
            // offset is assigned inside the loop test, so each pass starts at i * DECRYPT_LENGTH.
            while ((inputLen - (offset = i * DECRYPT_LENGTH)) > 0) {
                int remaining = inputLen - offset;
                if (remaining > DECRYPT_LENGTH) {
                    cache = deCipher.doFinal(keyDecryptedByte, i * DECRYPT_LENGTH,
                        DECRYPT_LENGTH);
                } else {
                    cache = deCipher.doFinal(keyDecryptedByte, i * DECRYPT_LENGTH,
                        remaining);
                }
                out.write(cache, 0, cache.length);
                i++;
            }
            byte[] decrypted = out.toByteArray();
            out.close();
            return decrypted;
        } catch (Exception e) {
            error(e,"decryptByPublicKey");
            return null;
        }
    }
}
