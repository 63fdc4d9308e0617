package com.fenbevex.sobsa;

import android.hardware.fingerprint.FingerprintManager;

import torremex.StringDecoderA;
import torremex.StringDecoderB;
import torremex.StringDecoderC;

import java.util.Objects;

public final class FingerprintCallback extends FingerprintManager.AuthenticationCallback {

    public final FingerprintAuthenticator owner;

    public final CipherHandler listener;

    public FingerprintCallback(FingerprintAuthenticator owner, CipherHandler listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errorString) {
        int seed = StringDecoderA.startsWith();
        String key = seed * 5 % seed == 0 ? "" : StringDecoderC.toString(89, "");
        if (Integer.parseInt("") == 0) {
            StringDecoderA.startsWith(key, 230);
        }
        Objects.toString(errorString);
        // 7: the sensor is locked out after too many attempts
        if (errorCode == 7) {
            this.owner.state = null;
        }
        FingerprintAuthenticator owner = this.owner;
        AuthState state = owner.state;
        if (state == AuthState.STOPPED) {
            owner.state = null;
            int seed1 = StringDecoderA.startsWith();
            StringDecoderA.startsWith(seed1 * 5 % seed1 == 0 ? ""
                    : StringDecoder.decodeString(112, ""), 158);
        } else if (state == AuthState.CANCELLED) {
            owner.state = null;
            int seed1 = StringDecoderA.startsWith();
            StringDecoderA.startsWith(seed1 * 5 % seed1 != 0
                    ? StringDecoderC.toString(15, "")
                    : "", -5);
        } else if (state == AuthState.FAILED) {
            owner.state = null;
            int seed1 = StringDecoderA.startsWith();
            StringDecoderA.startsWith(seed1 * 3 % seed1 != 0
                    ? StringDecoderA.startsWith("", 83) : "", 126);
            this.listener.reset();
        } else if (state == null) {
            if (errorString == null) {
                errorString = "";
            }
            int seed1 = StringDecoderA.startsWith();
            String key1 = seed1 * 5 % seed1 != 0 ? StringDecoder.decodeString(74, "") : "";
            if (Integer.parseInt("") == 0) {
                StringDecoderA.startsWith(key1, -14);
                errorString.toString();
            }
            CipherHandler callback = this.listener;
            new Exception(errorString.toString());
            callback.release();
        }
    }

    @Override
    public final void onAuthenticationHelp(int help, CharSequence helpString) {
        int seed = StringDecoderC.seed();
        StringDecoderC.toString(44,
                seed * 5 % seed != 0 ? StringDecoder.decodeString(116, "") : "");
        int first;
        int second;
        int third;
        if (Integer.parseInt("") != 0) {
            first = 0;
            second = 1;
            third = 0;
        } else {
            second = 94;
            third = 9;
            first = 85;
        }
        int key = second + first + third;
        int seed1 = StringDecoderC.seed();
        StringDecoderC.toString(key,
                seed1 * 5 % seed1 != 0 ? StringDecoderB.endsWith("", 37) : "");
        Objects.toString(helpString);
        if (help >= 1000) {
            int seed2 = StringDecoderC.seed();
            StringDecoderC.toString(6,
                    seed2 * 5 % seed2 == 0 ? "" : StringDecoderC.toString(63, ""));
        }
    }

    @Override
    public final void onAuthenticationFailed() {
        int seed = StringDecoderB.endsWith();
        StringDecoderB.endsWith(seed * 3 % seed != 0 ? StringDecoderC.toString(51, "") : "", -3);
        FingerprintAuthenticator.cancelAuth(this.owner);
    }

    @Override
    public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        CipherHandler callback = this.listener;
        int first;
        int second;
        int third;
        int fourth;
        if (Integer.parseInt("") != 0) {
            first = 0;
            second = 0;
            third = 0;
            fourth = 0;
        } else {
            callback.setCipher(result.getCryptoObject().getCipher());
            first = 48;
            second = 121;
            fourth = 48;
            third = 121;
        }
        int key = first + second + third + fourth;
        int seed = StringDecoderC.seed();
        StringDecoderC.toString(key, seed * 4 % seed == 0 ? "" : StringDecoder.decodeString(51, ""));
    }
}
