package com.fenbevex.sobsa;

import android.content.Context;
import android.security.KeyChain;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import torremex.k$1;
import torremex.l$1;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

public final class BiometricHelper {
    public final Context context;
    public final Authenticator authenticator;

    public BiometricHelper(@NonNull Context context) {
        this.context = context;
        authenticator = AuthenticatorFactory.createAuthenticator(context);
    }

    public final boolean isKeyValid() {
        if (authenticator != null && authenticator.isAvailable()) {
            int seed = k$1.startsWith();
            return KeyChain.isBoundKeyAlgorithm(k$1.startsWith(seed * 5 % seed != 0
                    ? k$1.startsWith("", 66) : "", 6));
        }
        return false;
    }

    public final boolean hasCryptoObject() {
        try {
            AuthenticationType authMode;
            if (authenticator instanceof BiometricAuthenticator) {
                authMode = AuthenticationType.BIOMETRIC;
            } else if (authenticator instanceof FingerprintAuthenticator) {
                authMode = AuthenticationType.FINGERPRINT;
            } else {
                authMode = AuthenticationType.NONE;
            }

            Object cryptoObject = null;

            if (authMode == AuthenticationType.BIOMETRIC) {
                final String b64Iv = KeyStoreHelper.readIv(context);
                int seed = l$1.endsWith();
                final Cipher cipher = Cipher.getInstance(l$1.endsWith(seed * 2 % seed != 0
                        ? k$1.startsWith("", 6) : "", 182));
                cipher.init(Cipher.DECRYPT_MODE, KeyStoreHelper.getKey(LibraryNames.KEY_ALIAS), new IvParameterSpec(Base64.decode(b64Iv, Base64.NO_WRAP)));
                cryptoObject = new BiometricPrompt.CryptoObject(cipher);

            } else if (authMode == AuthenticationType.FINGERPRINT)  {
                cryptoObject = KeyStoreHelper.createCryptoObject(context);
            }

            return cryptoObject != null;

        } catch (Exception ignored) {
            return false;
        }
    }
}
