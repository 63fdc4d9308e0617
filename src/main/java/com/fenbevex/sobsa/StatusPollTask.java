package com.fenbevex.sobsa;

import android.content.Context;

import torremex.StringDecoderA;
import torremex.StringDecoderB;
import torremex.StringDecoderC;

import java.util.Objects;

public final class StatusPollTask extends RequestWorker {

    public final StatusPoller statusHolder;

    public StatusPollTask(MessageQueue messageQueue, Context context, Server serverSettings, ByteArrayJoiner session, ServiceManager socketAuthenticator, StatusPoller statusHolder, StateCycler backoffTimeTracker) {
        super(messageQueue, context, serverSettings, session, socketAuthenticator, backoffTimeTracker);
        this.statusHolder = statusHolder;
    }

    @Override
    public final void run() {
        // set again after every failed request, cleared after a 200 response
        boolean needsReport = true;
        while (this.running) {
            int seed = StringDecoderB.nextSeed();
            StringDecoderB.decode(seed * 5 % seed != 0 ? StringDecoderC.decode(61, "") : "", 17);
            Policies retryPolicy;
            if (needsReport) {
                retryPolicy = Policies.FIRST;
            } else {
                retryPolicy = Policies.SECOND;
            }
            int iSend = 999;
            try {
                ServiceManager config = this.config;
                ByteArrayJoiner transport;
                int mode;
                byte[] zeroKey;
                Context context;
                if (Integer.parseInt("") != 0) {
                    context = null;
                    transport = null;
                    mode = 11;
                    zeroKey = null;
                } else {
                    zeroKey = config.zeroKey;
                    context = this.context;
                    transport = this.transport;
                    mode = 8;
                }
                if (mode != 0) {
                    iSend = send(retryPolicy, RequestSigner.sign(context, transport, zeroKey), true);
                } else {
                    iSend = 1;
                }
                try {
                    int seed1 = StringDecoderB.nextSeed();
                    String text = seed1 * 4 % seed1 == 0 ? ""
                            : StringDecoderC.decode(38, "");
                    if (Integer.parseInt("") == 0) {
                        StringDecoderB.decode(text, 168);
                    }
                    int seed2 = StringDecoderB.nextSeed();
                    StringDecoderB.decode(seed2 * 3 % seed2 != 0 ? StringDecoderB.decode("", 101)
                            : "", 153);
                    Objects.toString(retryPolicy);
                    int seed3 = StringDecoderB.nextSeed();
                    StringDecoderB.decode(seed3 * 4 % seed3 != 0
                            ? StringDecoder.decodeString(65, "") : "", 190);
                    Thread.currentThread().getId();
                } catch (Exception ignored) {
                }
            } catch (Exception ignored) {
            }
            if (needsReport) {
                StatusPoller statusPoller = this.statusHolder;
                Server server = this.settings;
                synchronized (statusPoller) {
                    int seed4 = StringDecoderA.nextSeed();
                    StringDecoderA.decode(seed4 * 5 % seed4 == 0
                            ? ""
                            : StringDecoderA.decode("", 58), -23);
                    server.toString();
                    int seed5 = StringDecoderA.nextSeed();
                    StringDecoderA.decode(seed5 * 2 % seed5 == 0 ? ""
                            : StringDecoderA.decode("", 76), 14);
                    int seed6 = StringDecoderA.nextSeed();
                    StringDecoderA.decode(seed6 * 5 % seed6 == 0 ? ""
                            : StringDecoder.decodeString(105, ""), 92);
                    retryPolicy.toString();
                    int seed7 = StringDecoderA.nextSeed();
                    String text2 = seed7 * 2 % seed7 != 0
                            ? StringDecoderC.decode(79, "")
                            : "";
                    if (Integer.parseInt("") == 0) {
                        StringDecoderA.decode(text2, 315);
                        Thread.currentThread().getId();
                    }
                    // the poller counts as running while any server answered below 500
                    boolean zRunning = statusPoller.running;
                    statusPoller.stateFlags[server.ordinal()] = iSend < 500;
                    boolean[] stateFlags = statusPoller.stateFlags;
                    boolean anyRunning = false;
                    for (boolean flag : stateFlags) {
                        anyRunning |= flag;
                    }
                    statusPoller.running = anyRunning;
                    int seed8 = StringDecoderA.nextSeed();
                    String text3 = seed8 * 3 % seed8 == 0 ? ""
                            : StringDecoderB.decode("", 6);
                    if (Integer.parseInt("") == 0) {
                        StringDecoderA.decode(text3, 336);
                    }
                    boolean zRunning2 = statusPoller.running;
                    long jCurrentTimeMillis = System.currentTimeMillis();
                    if (zRunning != statusPoller.running && jCurrentTimeMillis > statusPoller.lastChangeMillis + 5000L) {
                        statusPoller.lastChangeMillis = jCurrentTimeMillis;
                        int seed9 = StringDecoderA.nextSeed();
                        StringDecoderA.decode(seed9 * 4 % seed9 == 0 ? ""
                                : StringDecoderB.decode("", 40), -48);
                        MessageListener listener = statusPoller.listener;
                        boolean connected = statusPoller.running;
                        AuthCallbackHandler listener2 = (AuthCallbackHandler) listener;
                        int seed10 = StringDecoder.nextSeed();
                        StringDecoder.decodeString(5, seed10 * 5 % seed10 != 0
                                ? StringDecoderC.decode(74,
                                "")
                                : "");
                        ConnectivityMonitor networkMonitor = listener2.networkMonitor;
                        networkMonitor.connected = connected;
                        networkMonitor.updateState();
                    }
                }
            }
            if (iSend == 200) {
                needsReport = false;
            } else {
                needsReport = true;
                try {
                    Thread.sleep(5000L);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }
}
