/*
 * Callable that passes its one payload string to the sender of a ServiceManager when run and
 * reports TRUE; an exception from the send leaves call without a result.
 */
package com.fenbevex.sobsa;

import torremex.StringDecoderA;
import torremex.StringDecoderC;

import java.util.concurrent.Callable;

public final class EnqueueTask implements Callable {
    public final ServiceManager core;
    public final String payload;

    public EnqueueTask(ServiceManager core, String payload) {
        this.core = core;
        this.payload = payload;
    }

    @Override
    public final Object call() {
        String payload = this.payload;
        int seed = StringDecoderC.nextInt();
        StringDecoderC.toString(120,
                seed * 4 % seed != 0 ? StringDecoderA.startsWith("", 6)
                : "");
        this.core.sender.broadcast(payload);
        return Boolean.TRUE;
    }
}
