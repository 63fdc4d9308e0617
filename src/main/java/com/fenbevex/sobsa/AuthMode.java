package com.fenbevex.sobsa;

// The dialogs DialogFactory shows, in the order of its cases; each is shown under its tag.
public enum AuthMode {
    MESSAGE, NOT_ENROLLED, TRANSACTION_PIN, ERROR, PROGRESS;

    public final String tag = name();
}
