package com.fenbevex.sobsa;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenbevex.sobsa.core.callbacks.EnableBiometricsResultCallback;
import com.fenbevex.sobsa.utils.FenbeVexServiceManager;

// The PIN step of the library's enrollment screens; the server session reports the PIN's check to it.
public final class PinHandler extends Fragment implements PinCheckScreen {

    // The PIN unlocked the key material: biometrics guard it from now on.
    public final void onCompleted() {
        Prefs.setEnabled(requireContext(), true);
        finish(EnableBiometricsResultCallback.Result.SUCCESS);
    }

    public final void onFailed() {
        finish(EnableBiometricsResultCallback.Result.FAILED);
    }

    public final void onPinLocked() {
        finish(EnableBiometricsResultCallback.Result.BLOCKED);
    }

    // The key material is sealed next; onCompleted or onFailed ends the step.
    public final void onPinAccepted(int counter) {
    }

    public final void onPinRejected(int counter) {
        finish(EnableBiometricsResultCallback.Result.FAILED);
    }

    public final void finish(EnableBiometricsResultCallback.Result result) {
        EnableBiometricsResultCallback callback = FenbeVexServiceManager.INSTANCE.getActivateFingerprintCallback();
        if (callback != null) {
            callback.onEnableBiometricsResult(result);
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
