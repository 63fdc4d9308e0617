/*
 * Process-wide holder of enrollment flags, a result callback and a message string, shared through
 * INSTANCE. reset clears paused and cancelled and recomputes message, but keeps enrolling and
 * resultCallback, so a caller ending an enrollment must clear those itself.
 */
package com.fenbevex.sobsa;

import com.fenbevex.sobsa.core.callbacks.EnrollmentResultCallback;

import torremex.StringDecoderA;
import torremex.StringDecoderB;
import torremex.StringDecoderC;

public final class EnrollmentState {

    public boolean enrolling;

    public boolean paused;

    public boolean cancelled;

    public EnrollmentResultCallback resultCallback;

    public static final EnrollmentState INSTANCE = new EnrollmentState();

    public String message;

    {
        int seed = StringDecoderC.nextInt();
        message = StringDecoderC.toString(233,
                seed * 3 % seed != 0 ? StringDecoder.decode(55, "") : "");
    }

    public void reset() {
        paused = false;
        cancelled = false;
        int seed = StringDecoderB.endsWith();
        message = StringDecoderB.endsWith(seed * 5 % seed != 0
                ? StringDecoderA.startsWith("", 102) : "", 152);
    }
}
