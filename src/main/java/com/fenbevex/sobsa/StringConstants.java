package com.fenbevex.sobsa;

import com.preemptive.torremex.decryptlib.Wrapper$Exception;

import torremex.k$1;
import torremex.m$1;

public abstract class StringConstants {
    public static final String primary;
    public static final String secondary;

    static {
        String decodedPrimary = null;
        String decodedSecondary = null;
        try {
            int seed = k$1.startsWith();
            decodedPrimary = k$1.startsWith(seed * 4 % seed == 0 ? ""
                    : k$1.startsWith("", 63), 5);
            int seed1 = k$1.startsWith();
            decodedSecondary = k$1.startsWith(seed1 * 5 % seed1 == 0 ? ""
                    : m$1.toString(124, ""), 6);
        } catch (Wrapper$Exception ignored) {
            // values that could not be decoded stay null
        }
        primary = decodedPrimary;
        secondary = decodedSecondary;
    }
}
