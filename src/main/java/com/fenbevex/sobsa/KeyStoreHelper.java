package com.fenbevex.sobsa;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

// The library's keys in the Android key store.
public abstract class KeyStoreHelper {
    public static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    // the key store last loaded
    public static KeyStore keyStore;

    public static KeyStore loadKeyStore() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        keyStore.load(null);
        KeyStoreHelper.keyStore = keyStore;
        return keyStore;
    }

    public static SecretKey getKey(String alias) throws GeneralSecurityException, IOException {
        return (SecretKey) loadKeyStore().getKey(alias, null);
    }

    // The IV of the key that seals the signing key, as the key store writer recorded it.
    public static String readIv(Context context) {
        return Prefs.getPrefs(context).getString(LibraryNames.KEY_ALIAS, null);
    }

    // Writes the bytes to the app's file, encrypted under the device's fingerprint.
    public static void save(Context context, byte[] data, String fileName) throws IOException {
        FileOutputStream output = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        output.write(AesCrypto.crypt(DeviceId.deviceFingerprintHex(), AesCrypto.PARAMETERS, data, true));
        output.close();
    }

    // The bytes that save wrote to the app's file, or null when there is none.
    public static byte[] load(Context context, String fileName) {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            FileInputStream input = context.openFileInput(fileName);
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            input.close();
            return AesCrypto.crypt(DeviceId.deviceFingerprintHex(), AesCrypto.PARAMETERS, output.toByteArray(), false);
        } catch (IOException e) {
            return null;
        }
    }

    public static void deleteKey(String alias) throws GeneralSecurityException, IOException {
        loadKeyStore().deleteEntry(alias);
    }

    public static boolean hasKey(String alias) throws GeneralSecurityException, IOException {
        return loadKeyStore().containsAlias(alias);
    }

    // An AES key under the alias, made anew in the key store.
    public static SecretKey createKey(String alias) throws GeneralSecurityException {
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
        generator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .build());
        return generator.generateKey();
    }

    // A key pair under the alias, for encryption or else for signatures unless a spec is given.
    public static KeyPair generateKeyPair(String alias, String algorithm, boolean encryption, AlgorithmParameterSpec spec)
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm, ANDROID_KEY_STORE);
        if (spec == null) {
            spec = new KeyGenParameterSpec.Builder(alias, encryption
                    ? KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
                    : KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                    .build();
        }
        generator.initialize(spec);
        return generator.generateKeyPair();
    }

    public static PrivateKey getPrivateKey(String alias) {
        try {
            return (PrivateKey) loadKeyStore().getKey(alias, null);
        } catch (GeneralSecurityException | IOException e) {
            return null;
        }
    }

    public static PublicKey getPublicKey(String alias) {
        try {
            Certificate certificate = loadKeyStore().getCertificate(alias);
            return certificate == null ? null : certificate.getPublicKey();
        } catch (GeneralSecurityException | IOException e) {
            return null;
        }
    }

    // A cipher on the fingerprint key (made when missing) for the fingerprint sensor.
    public static FingerprintManager.CryptoObject createCryptoObject(Context context) throws GeneralSecurityException, IOException {
        KeyStore keyStore = loadKeyStore();
        SecretKey key = keyStore.containsAlias(LibraryNames.FINGERPRINT_KEY_ALIAS)
                ? (SecretKey) keyStore.getKey(LibraryNames.FINGERPRINT_KEY_ALIAS, null)
                : createKey(LibraryNames.FINGERPRINT_KEY_ALIAS);
        Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/"
                + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return new FingerprintManager.CryptoObject(cipher);
    }
}
