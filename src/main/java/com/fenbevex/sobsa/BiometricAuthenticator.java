package com.fenbevex.sobsa;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * {@link Authenticator} on the system's biometric prompt (strong biometrics); the
 * prompt's cipher runs on the library's fingerprint key.
 */
public final class BiometricAuthenticator implements Authenticator {

    public final Context context;

    public CipherHandler callback;

    public BiometricPrompt prompt;

    public BiometricAuthenticator(Context context) {
        this.context = context;
    }

    private int status() {
        return BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
    }

    @Override
    public final boolean isAvailable() {
        return status() == BiometricManager.BIOMETRIC_SUCCESS;
    }

    @Override
    public final boolean isEnrolled() {
        int status = status();
        return status == BiometricManager.BIOMETRIC_SUCCESS || status == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
    }

    @Override
    public final void setCallback(@NonNull CipherHandler callback) {
        this.callback = callback;
    }

    @Override
    public final void authenticate(@NonNull FragmentActivity activity, @NonNull String title, @NonNull String subtitle,
                                   @NonNull String description, @NonNull CipherHandler callback) {
        this.callback = callback;
        BiometricPrompt.CryptoObject crypto;
        try {
            crypto = new BiometricPrompt.CryptoObject(KeyStoreHelper.createCryptoObject(context).getCipher());
        } catch (Exception e) {
            callback.release();
            return;
        }
        prompt = new BiometricPrompt(activity, ContextCompat.getMainExecutor(context), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                BiometricAuthenticator.this.callback.setCipher(result.getCryptoObject().getCipher());
            }

            @Override
            public void onAuthenticationFailed() {
                BiometricAuthenticator.this.callback.reset();
            }

            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                BiometricAuthenticator.this.callback.release();
            }
        });
        prompt.authenticate(new BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setSubtitle(subtitle)
                .setNegativeButtonText(description)
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build(), crypto);
    }

    @Override
    public final void cancel() {
        if (prompt != null) {
            prompt.cancelAuthentication();
        }
    }
}
