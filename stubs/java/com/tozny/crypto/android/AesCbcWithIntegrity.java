/*
 * Stand-in for com.scottyab:aes-crypto (not served by Maven Central), which secure-preferences-lib
 * calls: AES-CBC encryption with an HMAC-SHA256 over IV and cipher text, keys random or derived
 * from a password with PBKDF2. Only the members SecurePreferences calls.
 */
package com.tozny.crypto.android;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCbcWithIntegrity {

    public static class SecretKeys {
        final SecretKeySpec confidentiality, integrity;

        SecretKeys(byte[] conf, byte[] integ) {
            confidentiality = new SecretKeySpec(conf, "AES");
            integrity = new SecretKeySpec(integ, "HmacSHA256");
        }

        @Override
        public String toString() {
            return b64(confidentiality.getEncoded()) + ":" + b64(integrity.getEncoded());
        }
    }

    public static class CipherTextIvMac {
        final byte[] iv, mac, cipherText;

        CipherTextIvMac(byte[] iv, byte[] mac, byte[] cipherText) {
            this.iv = iv;
            this.mac = mac;
            this.cipherText = cipherText;
        }

        public CipherTextIvMac(String base64IvAndCiphertext) {
            String[] parts = base64IvAndCiphertext.split(":");
            if (parts.length != 3) throw new IllegalArgumentException("Cannot parse iv:mac:ciphertext");
            iv = Base64.decode(parts[0], Base64.NO_WRAP);
            mac = Base64.decode(parts[1], Base64.NO_WRAP);
            cipherText = Base64.decode(parts[2], Base64.NO_WRAP);
        }

        @Override
        public String toString() {
            return b64(iv) + ":" + b64(mac) + ":" + b64(cipherText);
        }
    }

    public static SecretKeys generateKey() throws GeneralSecurityException {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128);
        byte[] integ = new byte[32];
        new SecureRandom().nextBytes(integ);
        return new SecretKeys(generator.generateKey().getEncoded(), integ);
    }

    public static SecretKeys generateKeyFromPassword(String password, byte[] salt, int iterations) throws GeneralSecurityException {
        byte[] bytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(password.toCharArray(), salt, iterations, 384)).getEncoded();
        return new SecretKeys(Arrays.copyOfRange(bytes, 0, 16), Arrays.copyOfRange(bytes, 16, 48));
    }

    public static SecretKeys keys(String keysStr) {
        String[] parts = keysStr.split(":");
        if (parts.length != 2) throw new IllegalArgumentException("Cannot parse aesKey:hmacKey");
        return new SecretKeys(Base64.decode(parts[0], Base64.NO_WRAP), Base64.decode(parts[1], Base64.NO_WRAP));
    }

    public static CipherTextIvMac encrypt(String plaintext, SecretKeys keys) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keys.confidentiality, new IvParameterSpec(iv));
        byte[] cipherText = cipher.doFinal(plaintext.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new CipherTextIvMac(iv, mac(iv, cipherText, keys), cipherText);
    }

    public static String decryptString(CipherTextIvMac civ, SecretKeys keys) throws GeneralSecurityException {
        if (!MessageDigest.isEqual(mac(civ.iv, civ.cipherText, keys), civ.mac)) {
            throw new GeneralSecurityException("MAC stored in civ does not match computed MAC.");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.confidentiality, new IvParameterSpec(civ.iv));
        return new String(cipher.doFinal(civ.cipherText), java.nio.charset.StandardCharsets.UTF_8);
    }

    private static byte[] mac(byte[] iv, byte[] cipherText, SecretKeys keys) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(keys.integrity);
        mac.update(iv);
        return mac.doFinal(cipherText);
    }

    private static String b64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
