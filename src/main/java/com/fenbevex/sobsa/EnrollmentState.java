package com.fenbevex.sobsa;

import com.fenbevex.sobsa.core.callbacks.EnrollmentResultCallback;

import torremex.StringDecoderA;
import torremex.StringDecoderB;
import torremex.StringDecoderC;

public final class EnrollmentState {

    public static boolean enrolling;

    public static boolean paused;

    public static boolean cancelled;

    public static EnrollmentResultCallback resultCallback;

    public static final EnrollmentState INSTANCE = new EnrollmentState();

    public static String message;

    static {
        int seed = StringDecoderC.nextInt();
        message = StringDecoderC.toString(233,
                seed * 3 % seed != 0 ? StringDecoder.decode(55, "") : "");
    }

    public static void reset() {
        paused = false;
        cancelled = false;
        int seed = StringDecoderB.endsWith();
        message = StringDecoderB.endsWith(seed * 5 % seed != 0
                ? StringDecoderA.startsWith("", 102) : "", 152);
    }
}
