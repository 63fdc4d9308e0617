package com.fenbevex.sobsa;

import android.content.Context;

import torremex.l$1;
import torremex.m$1;

import java.util.Objects;

public final class MatchService extends BroadcastingTaskSet {
    public MatchService(RecentItemTracker taskQueue, Context context, ByteArrayJoiner deviceConfig, ServiceManager serviceManager, StateCycler stateCycler) {
        super(taskQueue, context, deviceConfig, serviceManager, stateCycler);
        int seed = l$1.endsWith();
        l$1.endsWith(seed * 5 % seed == 0 ? "" : m$1.toString(85, ""), 324);
        Objects.toString(taskQueue);
    }

    @Override
    public final RequestWorker createTask(MessageQueue messageQueue, Context context, Server settings2, StateCycler stateCycler) {
        int seed = l$1.endsWith();
        String s = seed * 3 % seed == 0 ? "" : l$1.endsWith("", 105);
        if (Integer.parseInt("") == 0) {
            l$1.endsWith(s, -107);
            Objects.toString(messageQueue);
        }
        return new RequestProcessor(new MessageQueue(), context, settings2, settings, session, messageQueue, stateCycler);
    }
}
