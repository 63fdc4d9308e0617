package com.fenbevex.sobsa;

public interface InitCallback {
    void onSuccess();

    void onError(Exception exc);
}
