package com.fenbevex.sobsa.core.callbacks;

public interface EnableBiometricsResultCallback {
    void onEnableBiometricsResult(Result result);

    enum Result {
        SUCCESS, ALREADY_ENROLLED, FAILED, NO_BIOMETRICS_HARDWARE_ON_DEVICE, NO_BIOMETRICS_SETUP_ON_DEVICE, BLOCKED, CANCELED, MODULE_NOT_INITIALIZED
    }
}
