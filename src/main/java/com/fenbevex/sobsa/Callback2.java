package com.fenbevex.sobsa;

public interface Callback2 {
    void onSuccess();

    void onError(Exception exc);
}
