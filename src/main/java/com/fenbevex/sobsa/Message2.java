package com.fenbevex.sobsa;

public interface Message2 {
    Void enrollWhenReady(String pin, boolean isChangePin);

    void notifyTwoFactorRequired(String requestId);
}
