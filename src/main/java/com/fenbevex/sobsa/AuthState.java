package com.fenbevex.sobsa;

public enum AuthState {
    STOPPED, FAILED, CANCELLED
}
