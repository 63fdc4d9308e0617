/*
 * Decrypts a Base64 payload in two layers. The first block is decrypted with an RSA private key to
 * recover symmetric key material. The rest of the payload is decrypted with that material, split
 * into a key and a 16-byte IV. On each call the key manager is chosen fresh: a file-based one when
 * the key file exists, and a keystore-backed one otherwise. getKeyType maps the stored enrollment
 * state to a SignatureKeyType.
 */
package com.fenbevex.sobsa;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.fenbevex.sobsa.core.states.SignatureKeyType;

import torremex.StringDecoderA;

import java.security.PrivateKey;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SecretDecryptor {
    public final KeyStateStore prefs;

    public SecretDecryptor(Context context) {
        this.prefs = new KeyStateStore(context);
    }

    public final byte[] decryptPayload(String str) {
        try {
            KeyStateStore keyStateStore = this.prefs;
            int step;
            byte[] payload;
            PrivateKey privateKey;
            RsaKeyManager keyManager;
            if (Integer.parseInt("") != 0) {
                step = 13;
                payload = null;
                privateKey = null;
                keyManager = null;
            } else {
                if (FileUtils.fileExists(keyStateStore.context, LibraryNames.FILE_KEY)) {
                    keyManager = new FileKeyManager(keyStateStore.context);
                } else {
                    keyManager = new KeystoreKeyManager();
                }
                // Flag 2 is Base64.NO_WRAP.
                payload = Base64.decode(str, 2);
                privateKey = keyManager.loadPrivateKey();
                step = 11;
            }
            Cipher keyCipher;
            if (step != 0) {
                keyCipher = keyManager.getDecryptCipher();
                // Mode 2 is Cipher.DECRYPT_MODE.
                keyCipher.init(2, privateKey);
            } else {
                keyCipher = null;
            }
            // getBlockSize gives the length of the leading RSA block. The same value later marks
            // where the symmetric ciphertext starts, so both uses must agree.
            byte[] keyMaterial = keyCipher.doFinal(Arrays.copyOfRange(payload, 0, keyManager.getBlockSize(keyCipher)));
            Cipher encryptCipher = keyManager.getEncryptCipher();
            int startsWith = StringDecoderA.startsWith();
            // The last 16 bytes of the recovered material become the IV and the rest becomes the
            // key. For example, 48 bytes of material yield a 32-byte key and a 16-byte IV.
            // Material shorter than 16 bytes makes copyOfRange throw, and the catch below turns
            // that into null.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOfRange(keyMaterial, 0, keyMaterial.length - 16),
                    StringDecoderA.startsWith(startsWith * 2 % startsWith == 0 ? "" : StringDecoderA.startsWith("", 76), -2));
            IvParameterSpec ivSpec;
            if (Integer.parseInt("") != 0) {
                ivSpec = null;
                keySpec = null;
            } else {
                ivSpec = new IvParameterSpec(Arrays.copyOfRange(keyMaterial, keyMaterial.length - 16, keyMaterial.length));
            }
            encryptCipher.init(2, keySpec, ivSpec);
            return encryptCipher.update(Arrays.copyOfRange(payload, keyManager.getBlockSize(keyCipher), payload.length));
        } catch (Exception e) {
            Log.getStackTraceString(e);
            return null;
        }
    }

    public final SignatureKeyType getKeyType() {
        int i = this.prefs.preferences.getInt(KeyNames.PREF_STATE, 0);
        // State 1 maps to RSA_2048 and 2 to ECC_PRIME256V1. 0, which is also the value when
        // nothing is stored, maps to NOT_ENROLLED. Any other number maps to KEY_ERROR.
        return i == 1 ? SignatureKeyType.RSA_2048 : i == 2 ? SignatureKeyType.ECC_PRIME256V1 : i == 0 ? SignatureKeyType.NOT_ENROLLED : SignatureKeyType.KEY_ERROR;
    }
}
