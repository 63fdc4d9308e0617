/*
 * Builds and restores four-part ByteArrayJoiner key records. createKeyMaterial combines fields of
 * the held KeyBundle with the bundle's mac passed through AesCrypto with the PIN. loadKeyMaterial
 * reads the config file, passes its bytes through AesCrypto with the device fingerprint hex and
 * AesCrypto.SALT, and splits the 104-byte result into four parts.
 */
package com.fenbevex.sobsa;

import android.content.Context;

import torremex.StringDecoderC;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public final class KeyStoreManager {
    public static final int DEFAULT_FLAGS = 0;
    public final KeyBundle keyParams;
    public final String pin;

    public KeyStoreManager(Context context, KeyBundle keyParams, String pin) {
        this.keyParams = keyParams;
        this.pin = pin;
    }

    public final ByteArrayJoiner createKeyMaterial() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        byte[] nonce = this.keyParams.keyMaterial.bytes;
        byte[] salt = this.keyParams.salt;
        byte[] iv = this.keyParams.iv;
        // The PIN and the bundle's mac bytes go through AesCrypto with flag true; the result
        // becomes the fourth part of the record.
        byte[] keyedCipherBytes = AesCrypto.crypt(this.pin, this.keyParams.mac, true);
        return new ByteArrayJoiner(nonce, salt, iv, keyedCipherBytes);
    }

    public static ByteArrayJoiner loadKeyMaterial(Context context) throws KeyMaterialException, IOException {
        String fileName = LibraryNames.CONFIG_FILE;
        if (FileUtils.fileExists(context, fileName)) {

            FileInputStream fis = context.openFileInput(fileName);
            // At most 512 bytes are taken in one read; read returns -1 for an empty file, which
            // gives null.
            final byte[] cipherVector = new byte[512];
            final int available = fis.read(cipherVector);
            fis.close();
            if (available < 0) return null;
            final byte[] tmp = new byte[available];
            System.arraycopy(cipherVector, 0, tmp, 0, tmp.length);
            final String key = DeviceId.deviceFingerprintHex();
            final byte[] clear = AesCrypto.crypt(key, AesCrypto.SALT, tmp, false);
            // 104 = 8 + 32 + 32 + 32: nonce at offsets 0 to 7, keyMaterial 8 to 39, keyedDigest 40
            // to 71 and iv 72 to 103; any other length throws KeyMaterialException.
            if (clear.length != 104) {
                throw new KeyMaterialException();
            }
            final byte[] nonce = new byte[8];

            final byte[] keyMaterial = new byte[32];

            final byte[] keyedDigest = new byte[32];

            System.arraycopy(clear, 0, nonce, 0, nonce.length);
            System.arraycopy(clear, nonce.length, keyMaterial, 0, keyMaterial.length);
            System.arraycopy(clear, nonce.length + keyMaterial.length, keyedDigest, 0, keyedDigest.length);
            final byte[] iv = new byte[32];
            System.arraycopy(clear, nonce.length + keyMaterial.length + keyedDigest.length, iv, 0, iv.length);
            StringDecoderC.toString(437, "");
            return new ByteArrayJoiner(nonce, keyMaterial, keyedDigest, iv);
        }
        // A missing config file also returns null, so callers cannot tell a missing file from an
        // empty one.
        StringDecoderC.toString(310, "");
        return null;
    }
}
