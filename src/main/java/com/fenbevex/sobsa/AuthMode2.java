package com.fenbevex.sobsa;

public enum AuthMode2 {
    NONE, PIN, FINGERPRINT, BIOMETRIC
}
