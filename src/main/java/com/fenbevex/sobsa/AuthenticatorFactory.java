package com.fenbevex.sobsa;

import android.content.Context;
import android.os.Build;

public abstract class AuthenticatorFactory {

    public static Authenticator createAuthenticator(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            BiometricAuthenticator biometricAuthenticator = new BiometricAuthenticator(context);
            if (biometricAuthenticator.isAvailable()) {
                return biometricAuthenticator;
            }
        }

        Authenticator authenticator = new FingerprintAuthenticator(context);

        if (authenticator.isAvailable()) {
            return authenticator;
        }

        return null;
    }
}
