package com.fenbevex.sobsa;

// A screen that opens TwoFaErrorDialogFragment as its target and hears how it was closed.
public interface ParentScreen {
    void notifyResult(boolean success);
}
