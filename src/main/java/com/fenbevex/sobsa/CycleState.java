package com.fenbevex.sobsa;

public enum CycleState {
    INITIAL;

    public static final CycleState[] VALUES = values();
}
