package com.fenbevex.sobsa;

public enum SaveResult {
    SUCCESS, FAILURE
}
