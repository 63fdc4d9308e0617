package com.fenbevex.sobsa;

// The broadcast that hands a finished step's result to the library's server session.
public final class ActionConstants {
    public static final String ACTION_RESULT = "com.fenbevex.sobsa.ACTION_RESULT";
}
