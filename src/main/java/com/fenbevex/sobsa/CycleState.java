package com.fenbevex.sobsa;

public enum CycleState {
    INITIAL(0);

    public static final CycleState[] VALUES = values();

    public final int value;

    CycleState(int value) {
        this.value = value;
    }
}
