package com.fenbevex.sobsa;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import torremex.StringDecoderA;
import torremex.StringDecoderB;
import torremex.StringDecoderC;

public final class FingerprintAuthenticator implements Authenticator {

    public static final int DEFAULT_VALUE = 0;

    public CancellationSignal cancellationSignal;

    public final Context context;

    public final FingerprintManager fingerprintManager;

    public AuthState state;

    public FingerprintAuthenticator(Context context) {
        this.context = context;
        this.fingerprintManager = context.getSystemService(FingerprintManager.class);
        this.cancellationSignal = new CancellationSignal();
    }

    public static void cancelAuth(FingerprintAuthenticator fingerprintAuthenticator) {
        fingerprintAuthenticator.state = AuthState.FAILED;
        fingerprintAuthenticator.cancellationSignal.cancel();
    }

    @Override
    public final void cancel() {
        this.state = AuthState.CANCELLED;
        this.cancellationSignal.cancel();
    }

    @Override
    public final boolean isEnrolled() {
        if (this.fingerprintManager == null) {
            return false;
        }
        int seed = StringDecoderA.startsWith();
        int permissionStatus = ContextCompat.checkSelfPermission(this.context, StringDecoderA.startsWith(seed * 4 % seed == 0 ? "" : StringDecoderB.endsWith("", 104), 172));
        boolean granted = false;
        if (permissionStatus == 0) {
            granted = true;
        }
        boolean hardwareDetected = this.fingerprintManager.isHardwareDetected();
        if (!granted || !hardwareDetected) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean isAvailable() {
        if (this.fingerprintManager == null) {
            return false;
        }
        int seed = StringDecoderA.startsWith();
        boolean granted = ContextCompat.checkSelfPermission(this.context, StringDecoderA.startsWith(seed * 4 % seed != 0 ? StringDecoderC.toString(126, "") : "", 1325)) == 0;
        boolean enrolled = this.fingerprintManager.hasEnrolledFingerprints();
        return granted && enrolled;
    }

    @Override
    public final void authenticate(FragmentActivity fragmentActivity, String title, String subtitle, String description, CipherHandler handler) {
        int seed = StringDecoderB.endsWith();
        throw new RuntimeException(StringDecoderB.endsWith(seed * 3 % seed != 0 ? StringDecoderC.toString(27, "") : "", 74));
    }

    @Override
    public final void setCallback(CipherHandler listener) {
        FingerprintManager.CryptoObject crypto;
        int seed = StringDecoder.randomInt();
        if (ContextCompat.checkSelfPermission(this.context, StringDecoder.decodeString(1485, seed * 4 % seed != 0 ? StringDecoderB.endsWith("", 60) : "")) == 0 && this.fingerprintManager != null) {
            this.cancellationSignal = new CancellationSignal();
            try {
                crypto = KeyStoreHelper.createCryptoObject(this.context);
            } catch (Exception e) {
                this.state = null;
                int seed1 = StringDecoder.randomInt();
                StringDecoder.decodeString(-30, seed1 * 3 % seed1 == 0 ? "" : StringDecoder.decodeString(28, ""));
                int seed2 = StringDecoder.randomInt();
                new Exception(StringDecoder.decodeString(231, seed2 * 5 % seed2 == 0 ? "" : StringDecoderB.endsWith("", 47)));
                listener.release();
                return;
            }
            this.fingerprintManager.authenticate(crypto, this.cancellationSignal, 0, new FingerprintCallback(this, listener), null);
        }
    }

}
