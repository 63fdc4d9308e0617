package com.fenbevex.sobsa.core.callbacks;

public interface ChangePasswordResultCallback {
    void onChangePasswordResult(Result result);

    enum Result {
        SUCCESS, FAILED, BLOCKED, CANCELED, MODULE_NOT_INITIALIZED
    }
}
