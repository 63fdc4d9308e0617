package com.fenbevex.sobsa;

import android.content.Context;

public abstract class WorkerBase implements Runnable {
    public volatile boolean running = true;
    public final RecentItemTracker sink;
    public final MessageListener request;
    public final ServiceManager session;
    public final Context context;

    public WorkerBase(RecentItemTracker sink, MessageListener request, ServiceManager session, Context context) {
        this.sink = sink;
        this.request = request;
        this.session = session;
        this.context = context;
    }

}
