package com.fenbevex.sobsa;

import com.fenbevex.sobsa.core.callbacks.InitModuleResultCallback;
import com.fenbevex.sobsa.utils.FenbeVexServiceManager$NullPointerException;

import torremex.k$1;
import torremex.m$1;

public final class InitResultListener implements InitCallback {
    public final InitModuleResultCallback callback;

    public InitResultListener(InitModuleResultCallback initModuleResultCallback) {
        this.callback = initModuleResultCallback;
    }

    @Override // com.fenbevex.sobsa.InitCallback
    public final void onError(Exception exc) {
        InitModuleResultCallback.Result result;
        if (exc != null && exc.getMessage() != null) {
            String message = exc.getMessage();
            int seed = m$1.toString_2();
            if (message.equalsIgnoreCase(m$1.toString(190, seed * 3 % seed != 0 ? k$1.startsWith("", 111) : ""))) {
                this.callback.onInitModuleResult(InitModuleResultCallback.Result.CANCELED);
                return;
            }
        }
        if (exc == null || exc.getMessage() == null || !exc.getMessage().equalsIgnoreCase(InitModuleResultCallback.Result.ALREADY_INITIALIZED.toString())) {
            result = InitModuleResultCallback.Result.FAILED;
        } else {
            result = InitModuleResultCallback.Result.ALREADY_INITIALIZED;
        }
        this.callback.onInitModuleResult(result);
    }

    @Override // com.fenbevex.sobsa.InitCallback
    public final void onSuccess() {
        try {
            this.callback.onInitModuleResult(InitModuleResultCallback.Result.SUCCESS);
        } catch (FenbeVexServiceManager$NullPointerException unused) {
        }
    }
}
