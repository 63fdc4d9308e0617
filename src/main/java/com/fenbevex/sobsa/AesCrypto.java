package com.fenbevex.sobsa;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

// The library's AES: data under a key derived from a password (the PIN or the device's fingerprint) and a salt.
// The cipher keeps the length of the data, so a wrong password gives other bytes rather than an error.
public abstract class AesCrypto {
    // salt of the stored key material
    public static final byte[] SALT = "sobsa.config".getBytes(StandardCharsets.UTF_8);
    // salt of the stored RSA key files
    public static final byte[] PARAMETERS = "sobsa.keys".getBytes(StandardCharsets.UTF_8);
    // the servers' public key is one of the library's hidden strings and stays blank
    public static final String SERVER_KEY = "";

    public static byte[] crypt(String password, byte[] salt, byte[] data, boolean encrypt) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
            byte[] key = factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 1000, 256)).getEncoded();
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            return cipher.doFinal(data);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static byte[] crypt(String password, byte[] data, boolean encrypt) {
        return crypt(password, SALT, data, encrypt);
    }

    // Whether the message carries the servers' signature.
    public static boolean verifySignature(String message, String signature) throws GeneralSecurityException {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(SERVER_KEY, Base64.NO_WRAP)));
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(key);
        verifier.update(message.getBytes(StandardCharsets.UTF_8));
        return verifier.verify(Base64.decode(signature, Base64.NO_WRAP));
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
