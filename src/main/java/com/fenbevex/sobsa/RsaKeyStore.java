/*
 * Implements KeyHandler over two RSA key slots kept as files in app storage: a primary slot and a
 * secondary one. Each import method generates a fresh 2048-bit pair, saves the encoded private key
 * and the public modulus through KeyStoreHelper.save, and records state 1 in the KeyStateStore
 * preferences. The export methods read a stored modulus back, and isReady checks that both primary
 * files exist. encrypt reloads the primary private key, decrypts it with the device fingerprint,
 * hashes the data together with a string, and encrypts that digest with the private key.
 */
package com.fenbevex.sobsa;

import android.content.Context;

import torremex.StringDecoderA;
import torremex.StringDecoderB;
import torremex.StringDecoderC;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaKeyStore implements KeyHandler {
    public final Context context;
    public final KeyStateStore prefs;

    public RsaKeyStore(Context context, KeyStateStore keyStateStore) {
        this.context = context;
        this.prefs = keyStateStore;
    }

    @Override
    public final void importKey(byte[] keyData) throws IOException, NoSuchAlgorithmException {
        int random = StringDecoderC.randomInt();
        StringDecoderC.toString(4, (random * 5) % random != 0 ? StringDecoder.decodeString(115, "") : "");
        int parseInt = Integer.parseInt("");
        byte[] privateKeyBytes = null;
        int step;
        KeyPair keyPair;
        Key privateKey;
        if (parseInt != 0) {
            step = 14;
            keyPair = null;
            privateKey = null;
        } else {
            KeyStore keyStore = KeyStoreHelper.keyStore;
            KeyPairGenerator instance = KeyPairGenerator.getInstance(LibraryNames.KEY_ALGORITHM);
            // The pair is 2048 bits and draws its randomness from the shared SecureRandomHolder
            // instance.
            instance.initialize(2048, SecureRandomHolder.INSTANCE.random);
            keyPair = instance.generateKeyPair();
            privateKey = keyPair.getPrivate();
            step = 10;
        }
        byte[] modulusBytes;
        if (step != 0) {
            privateKeyBytes = privateKey.getEncoded();
            // Only the modulus of the public key is kept, not its exponent. A 2048-bit modulus
            // always has its top bit set, so toByteArray adds a leading zero sign byte and yields
            // 257 bytes.
            modulusBytes = ((RSAPublicKey) keyPair.getPublic()).getModulus().toByteArray();
        } else {
            modulusBytes = null;
        }
        KeyStoreHelper.save(this.context, privateKeyBytes, LibraryNames.SECONDARY_PRIVATE_KEY_FILE);
        KeyStoreHelper.save(this.context, modulusBytes, LibraryNames.SECONDARY_PUBLIC_MODULUS_FILE);
        // The secondary slot writes its state under SECONDARY_KEY_STATE with a synchronous commit.
        // importKeyPair below records the primary slot's state through setState instead.
        this.prefs.preferences.edit().putInt(LibraryNames.SECONDARY_KEY_STATE, 1).commit();
    }

    @Override
    public final void importKeyPair(byte[] keyData) throws IOException, NoSuchAlgorithmException {
        int random = StringDecoder.randomInt();
        StringDecoder.decodeString(296, (random * 2) % random != 0 ? StringDecoder.decodeString(95, "") : "");
        int parseInt = Integer.parseInt("");
        byte[] privateKeyBytes = null;
        int step;
        KeyPair keyPair;
        Key privateKey;
        if (parseInt != 0) {
            step = 11;
            keyPair = null;
            privateKey = null;
        } else {
            KeyStore keyStore = KeyStoreHelper.keyStore;
            KeyPairGenerator instance = KeyPairGenerator.getInstance(LibraryNames.KEY_ALGORITHM);
            instance.initialize(2048, SecureRandomHolder.INSTANCE.random);
            keyPair = instance.generateKeyPair();
            privateKey = keyPair.getPrivate();
            step = 12;
        }
        byte[] modulusBytes;
        if (step != 0) {
            privateKeyBytes = privateKey.getEncoded();
            modulusBytes = ((RSAPublicKey) keyPair.getPublic()).getModulus().toByteArray();
        } else {
            modulusBytes = null;
        }
        // The primary slot follows the same generation steps but saves under the primary file
        // names.
        KeyStoreHelper.save(this.context, privateKeyBytes, LibraryNames.PRIVATE_KEY_FILE);
        KeyStoreHelper.save(this.context, modulusBytes, LibraryNames.PUBLIC_MODULUS_FILE);
        this.prefs.setState(1);
    }

    @Override
    public final byte[] exportKey() {
        // exportKey returns the secondary modulus, while exportPublicKey and getKey both return
        // the primary one.
        return KeyStoreHelper.load(this.context, LibraryNames.SECONDARY_PUBLIC_MODULUS_FILE);
    }

    @Override
    public final String getAlgorithm() {
        return "";
    }

    @Override
    public final String getProvider() {
        return "";
    }

    @Override
    public final byte[] exportPublicKey() {
        return KeyStoreHelper.load(this.context, LibraryNames.PUBLIC_MODULUS_FILE);
    }

    @Override
    public final boolean isReady() {
        // Readiness depends only on the two primary files existing. The secondary slot is not
        // checked, and neither file is loaded or parsed here.
        return FileUtils.fileExists(this.context, LibraryNames.PRIVATE_KEY_FILE) && FileUtils.fileExists(this.context, LibraryNames.PUBLIC_MODULUS_FILE);
    }

    @Override
    public final byte[] getKey() {
        return KeyStoreHelper.load(this.context, LibraryNames.PUBLIC_MODULUS_FILE);
    }

    @Override
    public final byte[] encrypt(byte[] data, String str) {
        try {
            Context context = this.context;
            String fileName = LibraryNames.PRIVATE_KEY_FILE;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The primary private key file is read whole in 8 KB chunks, the same way
            // FileBigIntegerLoader reads its file.
            FileInputStream inputStream = context.openFileInput(fileName);
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            inputStream.close();
            // The stored bytes are decrypted with the device fingerprint and then parsed as a
            // PKCS#8 private key.
            byte[] keyBytes = AesCrypto.crypt(DeviceId.deviceFingerprintHex(), AesCrypto.PARAMETERS, outputStream.toByteArray(), false);
            int random = StringDecoderB.endsWith();
            PrivateKey generatePrivate = KeyFactory.getInstance(StringDecoderB.endsWith((random * 5) % random == 0 ? "" : StringDecoderA.startsWith("", 76), 218)).generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
            int random2 = StringDecoderB.endsWith();
            String digestName = (random2 * 2) % random2 == 0 ? "" : StringDecoder.decodeString(59, "");
            MessageDigest instance;
            if (Integer.parseInt("") != 0) {
                instance = null;
            } else {
                instance = MessageDigest.getInstance(StringDecoderB.endsWith(digestName, 146));
            }
            // The digest covers data followed by str encoded in the platform default charset, so
            // swapping the two inputs gives a different digest.
            instance.update(data);
            byte[] digest = instance.digest(str.getBytes());
            int random3 = StringDecoderB.endsWith();
            String cipherName;
            if ((random3 * 5) % random3 != 0) {
                cipherName = StringDecoder.decodeString(89, "");
            } else {
                cipherName = "";
            }
            Cipher instance2 = Cipher.getInstance(Integer.parseInt("") == 0 ? StringDecoderB.endsWith(cipherName, 286) : cipherName);
            // Mode 1 is Cipher.ENCRYPT_MODE. Encrypting the digest with the private key makes this
            // a signing step, and the output is returned unchanged.
            instance2.init(1, generatePrivate);
            return instance2.doFinal(digest);
        } catch (Throwable th) {
            // Every failure, checked or not, reaches the caller as the original throwable, even
            // though the method declares no checked exceptions.
            throw sneakyThrow(th);
        }
    }

    @Override
    public final boolean isValid() {
        return false;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
