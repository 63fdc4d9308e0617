package com.fenbevex.sobsa;

public enum AuthenticationType {
    NONE, PIN, FINGERPRINT, BIOMETRIC
}
