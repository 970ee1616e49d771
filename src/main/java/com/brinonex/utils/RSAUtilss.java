package com.brinonex.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of the request JSON sent as "reqStr". The public key below is the half of a
 * 2048-bit pair whose private half the backend holds (stubs: backend-data.json, rsaPrivateKey).
 */
public class RSAUtilss {

    /** X.509 (SubjectPublicKeyInfo) encoding of the public key, Base64. */
    private static final String PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwcGWAKKZ2bKrQIveq+LIdIieOcmxTmWy+9JaAS5K5VY3HIez9pwZc2J+su5AWq3ovbOuSU6sIIb2rK2DQNFDS9KQ+y1HaZCsOgfkXQDJOpjcJG+FpeHl1MkIyIO+tlVn+zoEBJv1KH+65w13a02ftc1BtTVV1ZjGgi2sfkO8fPNHhWGhiUtsTGpixhczp2WktixeS1SLvHHvLD5zW5Gwwu3Z+qro4JtCSDqxmDmvj2fduvX0dkELmK2I9pCvkye2atQFDeXVe2QRAT1hMbhjQ2ki6EcJapM5e1Fc0cfHF1W702jx2cYADsl8e099ewYXRbNCvsUP/4lcFIip1YF7jwIDAQAB";

    /**
     * Encrypts the UTF-8 bytes of json with RSA/ECB/PKCS1Padding. keyBits is the key size: input
     * is cut into blocks of keyBits / 8 - 11 bytes (245 for 2048), each encrypted on its own, and
     * the encrypted blocks are joined before the Base64 (no line breaks) of the whole.
     */
    public static String ToEncry(String json, int keyBits) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = json.getBytes(StandardCharsets.UTF_8);
            int block = keyBits / 8 - 11;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < data.length; off += block) {
                out.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("RSA encryption failed", e);
        }
    }
}
