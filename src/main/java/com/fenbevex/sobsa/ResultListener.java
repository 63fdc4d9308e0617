package com.fenbevex.sobsa;

public interface ResultListener {
    void onResult(boolean success, String result, String data, boolean biometricAccepted, String errorMsg);
}
