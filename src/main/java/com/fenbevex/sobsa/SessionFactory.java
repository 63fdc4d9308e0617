package com.fenbevex.sobsa;

import android.content.Context;

public final class SessionFactory extends BroadcastingTaskSet {

    public SessionFactory(MessageQueue messageQueue, Context ctx, ByteArrayJoiner magicStringSeed, ServiceManager messageCallback,
                          StateCycler messageTokenProcessor) {
        super(messageQueue, ctx, magicStringSeed, messageCallback, messageTokenProcessor);
    }

    @Override
    public final RequestWorker createTask(MessageQueue messageQueue, Context ctx,
            Server parcelable, StateCycler messageTokenProcessor) {
        return new QueueWorker(messageQueue, ctx, parcelable, settings, session, messageTokenProcessor);
    }
}
