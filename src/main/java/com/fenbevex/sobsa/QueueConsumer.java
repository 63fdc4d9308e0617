package com.fenbevex.sobsa;

import android.content.Context;

import androidx.annotation.NonNull;

import torremex.k$1;
import torremex.m$1;

public final class QueueConsumer extends WorkerBase {

    public QueueConsumer(RecentItemTracker source, @NonNull MessageListener request, @NonNull ServiceManager session, Context context) {
        super(source, request, session, context);
    }

    @Override
    public final void run() {
        while (running) {
            int seed = k$1.startsWith();
            k$1.startsWith(seed * 2 % seed == 0 ? ""
                    : m$1.toString(117, ""), 238);
            try {
                MessageDispatcher.dispatch((String) sink.queue.take(), request, session, context);
            } catch (InterruptedException ignored) {
                // ignore
            }
        }
    }
}
