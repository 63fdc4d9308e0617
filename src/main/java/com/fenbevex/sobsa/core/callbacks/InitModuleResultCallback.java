package com.fenbevex.sobsa.core.callbacks;

public interface InitModuleResultCallback {
    void onInitModuleResult(Result result);

    enum Result {
        SUCCESS, FAILED, CANCELED, ALREADY_INITIALIZED
    }
}
