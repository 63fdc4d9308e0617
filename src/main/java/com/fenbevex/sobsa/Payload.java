package com.fenbevex.sobsa;

public enum Payload {
    READY, SUCCESS, FAILURE, FAILED, TOKEN_PARSED, CONFIG_STORED, LISTENER_STARTED
}
