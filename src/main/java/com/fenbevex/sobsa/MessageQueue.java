/*
 * Fixed-capacity buffer of ten values; enqueue blocks while the queue is full until a consumer
 * takes one.
 */
package com.fenbevex.sobsa;

import torremex.StringDecoderC;

import java.util.concurrent.ArrayBlockingQueue;

public class MessageQueue {
    public final ArrayBlockingQueue queue = new ArrayBlockingQueue<>(10);

    public void enqueue(String value) {
        try {
            int seed = StringDecoderC.nextInt();
            StringDecoderC.toString(5,
                    seed * 5 % seed != 0 ? StringDecoderC.toString(10, "")
                    : "");
            this.queue.put(value);
        } catch (Throwable thrown) {
            // An interrupt during put surfaces as an InterruptedException thrown unchecked from
            // enqueue, since the type parameter of rethrow lets it pass undeclared.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
