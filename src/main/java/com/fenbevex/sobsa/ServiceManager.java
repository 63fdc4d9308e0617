/*
 * Builds the worker objects of one session and submits them to thread pools during construction.
 * Collector and pollTask share one RecentItemTracker, verifier, matcher and uploader share
 * another, and collector, verifier, matcher and sender share one StateCycler, so each group
 * coordinates through those shared objects. start and stop are synchronized, and stop acts only
 * once because it sets stopped.
 */
package com.fenbevex.sobsa;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ServiceManager {
    /**
     * Volatile, so worker threads that read it see the change made by stop.
     */
    public volatile boolean stopped;
    /**
     * Written by HmacSignTask with the time text of the last signed message.
     */
    public String lastTimestamp;
    public final StatusPoller collector;
    public final QueueConsumer pollTask;
    public final SessionFactory sender;
    public final WorkerFactory verifier;
    public final MatchService matcher;
    public final StatusQueueWorker uploader;
    public byte[] zeroKey;

    public ServiceManager(Context context, ByteArrayJoiner settings, MessageListener message) {
        this.zeroKey = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
        this.stopped = false;
        StateCycler polledResults = new StateCycler();
        RecentItemTracker pollDelay = new RecentItemTracker();
        this.collector = new StatusPoller(pollDelay, context, settings, this, message, polledResults);
        this.pollTask = new QueueConsumer(pollDelay, message, this, context);
        RecentItemTracker authDelay = new RecentItemTracker();
        this.verifier = new WorkerFactory(authDelay, context, settings, this, polledResults);
        this.matcher = new MatchService(authDelay, context, settings, this, polledResults);
        this.uploader = new StatusQueueWorker(authDelay, message, this, context);
        MessageQueue queue = new MessageQueue();
        this.sender = new SessionFactory(queue, context, settings, this, polledResults);
        // The sender gets its own pool of three threads; the other workers share a pool of eleven.
        ExecutorService senderExecutor = Executors.newFixedThreadPool(3);
        this.sender.start();
        this.sender.submitAll(senderExecutor);
        ExecutorService workerExecutor = Executors.newFixedThreadPool(11);
        this.collector.submitAll(workerExecutor);
        this.verifier.submitAll(workerExecutor);
        this.matcher.submitAll(workerExecutor);
        workerExecutor.submit(this.pollTask);
        workerExecutor.submit(this.uploader);
    }

    // The session's start: every worker of the task sets runs (the constructor has handed them to their executors).
    public final synchronized void start() {
        this.collector.start();
        this.verifier.start();
        this.matcher.start();
        this.sender.start();
    }

    public final synchronized void stop() {
        if (!this.stopped) {
            this.collector.stop();
            this.verifier.stop();
            this.matcher.stop();
            // pollTask and uploader are halted by clearing their running fields rather than
            // through a stop method.
            this.pollTask.running = false;
            this.uploader.running = false;
            this.stopped = true;
        }
    }

}
