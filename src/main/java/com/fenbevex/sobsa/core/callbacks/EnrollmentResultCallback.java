package com.fenbevex.sobsa.core.callbacks;

public interface EnrollmentResultCallback {
    void onEnrollmentResult(Result result);

    enum Result {
        SUCCESS, FAILED, MODULE_NOT_INITIALIZED
    }
}
