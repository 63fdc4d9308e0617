package com.fenbevex.sobsa;

public interface MessageListener {
    Void enrollWhenReady(String pin, boolean isChangePin);

    void notifyTwoFactorRequired(String requestId);
}
