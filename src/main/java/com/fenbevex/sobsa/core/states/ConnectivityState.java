package com.fenbevex.sobsa.core.states;

public enum ConnectivityState {
    NOT_INITIALIZED, IDLE_OR_CONNECTING, CONNECTED, NO_CONNECTION
}
