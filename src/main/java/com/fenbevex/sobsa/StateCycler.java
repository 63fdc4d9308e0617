package com.fenbevex.sobsa;

public final class StateCycler {
    public CycleState state = CycleState.INITIAL;
    public boolean locked = false;

    public final synchronized int next() {
        if (!locked) {
            CycleState current = state;
            CycleState[] values = CycleState.VALUES;
            state = values[(current.ordinal() + 1) % values.length];
        }
        return state.value;
    }
    public final synchronized void setLocked(boolean value) {
        locked = value;
    }
}
