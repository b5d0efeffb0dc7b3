// Scheme: DES/CBC/PKCS5Padding (= .NET DESCryptoServiceProvider CBC/PKCS7); key = first 8 bytes of key.getBytes("UTF-8"), IV = those same 8 bytes; plain text UTF-8; cipher text standard Base64 (no line breaks) in/out.
package com.lanvitor.hnc.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES 加解密，与 .NET 端 DESCryptoServiceProvider 互通
 */
public class DESUtil {

    private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";
    private static final String CHARSET = "UTF-8";

    /**
     * 加密，结果为 Base64 文本
     */
    public static String EncryptAsDoNet(String message, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        byte[] keyBytes = key.getBytes(CHARSET);
        cipher.init(Cipher.ENCRYPT_MODE, getKey(keyBytes), new IvParameterSpec(keyBytes, 0, 8));
        byte[] encrypted = cipher.doFinal(message.getBytes(CHARSET));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * 解密 Base64 文本
     */
    public static String DecryptDoNet(String message, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        byte[] keyBytes = key.getBytes(CHARSET);
        cipher.init(Cipher.DECRYPT_MODE, getKey(keyBytes), new IvParameterSpec(keyBytes, 0, 8));
        byte[] decrypted = cipher.doFinal(Base64.decode(message, Base64.DEFAULT));
        return new String(decrypted, CHARSET);
    }

    private static SecretKey getKey(byte[] keyBytes) throws Exception {
        // DESKeySpec takes the first 8 bytes.
        DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        return keyFactory.generateSecret(desKeySpec);
    }
}
