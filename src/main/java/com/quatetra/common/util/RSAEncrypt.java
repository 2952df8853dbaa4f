/*
 * Encrypts text with an RSA public key using PKCS#1 padding. The plaintext is split into blocks
 * that fit the key size, and the encrypted blocks are joined and Base64-encoded as one string.
 */
package com.quatetra.common.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（PKCS#1 填充），按密钥长度分段加密后整体 Base64 编码
 */
public class RSAEncrypt {

    /**
     * @param data      明文
     * @param publicKey Base64 编码的 X.509 公钥
     * @param charset   明文编码
     */
    public static String encryptPublicKey(String data, String publicKey, String charset) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 填充占 11 字节，512 位密钥每段最多 53 字节
            int blockSize = cipher.getOutputSize(0) - 11;
            byte[] plain = data.getBytes(charset);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // For example, 120 plaintext bytes with a block size of 53 are split into 53, 53 and
            // 14. Each block encrypts to a full modulus-sized block, giving 192 bytes before
            // Base64. Empty data skips the loop and returns an empty string.
            for (int offset = 0; offset < plain.length; offset += blockSize) {
                out.write(cipher.doFinal(plain, offset, Math.min(blockSize, plain.length - offset)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as bad Base64, an invalid key or an unknown charset, is rethrown
            // unchecked with the cause attached.
            throw new IllegalStateException("RSA encrypt failed", e);
        }
    }
}
