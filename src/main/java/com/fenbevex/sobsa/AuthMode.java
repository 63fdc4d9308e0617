package com.fenbevex.sobsa;

public enum AuthMode {
    MESSAGE, TRANSACTION_PIN, NOT_ENROLLED
}
