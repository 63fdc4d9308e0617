package com.fenbevex.sobsa;

import android.content.Context;

import torremex.StringDecoderC;

public final class StatusPoller extends TaskSet {
    public volatile boolean running;
    public long lastChangeMillis;
    public final boolean[] stateFlags = new boolean[Server.values().length];
    public final MessageListener listener;

    public StatusPoller(RecentItemTracker taskQueue, Context context, ByteArrayJoiner session, ServiceManager authDialog, MessageListener listener, StateCycler serverList) {
        super(taskQueue, context, session, authDialog, serverList);
        this.listener = listener;
    }

    @Override
    public final RequestWorker createTask(MessageQueue messageQueue, Context context, Server serverSettings, StateCycler backoffTimeTracker) {
        int seed = StringDecoderC.nextSeed();
        StringDecoderC.decode(25,
                seed * 3 % seed != 0 ? StringDecoder.decodeString(117, "")
                : "");
        return new StatusPollTask(messageQueue, context, serverSettings, this.settings, this.session, this, backoffTimeTracker);
    }
}
