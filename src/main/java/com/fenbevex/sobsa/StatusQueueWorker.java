package com.fenbevex.sobsa;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseApp;

import torremex.l$1;
import torremex.m$1;

import java.util.HashMap;
import java.util.HashSet;

public final class StatusQueueWorker extends WorkerBase {
    public final HashMap<Server, String> statusMap = new HashMap<>();

    public StatusQueueWorker(RecentItemTracker source, @NonNull MessageListener request,
                      @NonNull ServiceManager session, Context context) {
        super(source, request, session, context);
    }

    public final void processStatus(final String event) {
        int seed = m$1.toString_2();
        String[] eventDetails = event.split(m$1.toString(211,
                seed * 4 % seed != 0
                ? l$1.endsWith("", 74) : ""));
        Server keyId;
        int offset;
        if (Integer.parseInt("") != 0) {
            keyId = null;
            eventDetails = null;
            offset = 0;
        } else {
            keyId = Server.valueOf(eventDetails[1]);
            offset = 15;
        }
        offset += 19;
        int seed1 = m$1.toString_2();
        String format = m$1.toString(offset,
                seed1 * 5 % seed1 == 0 ? "" : StringDecoder.decode(12, ""));
        if (Integer.parseInt("") == 0) {
            String.format(format, keyId.name());
        }
        statusMap.put(keyId, eventDetails[2]);

        // All key sources reported and all of them reported the same result.
        if (statusMap.keySet().size() == Server.values().length && new HashSet<>(statusMap.values()).size() == 1) {
            int seed2 = m$1.toString_2();
            m$1.toString(244,
                    seed2 * 4 % seed2 == 0 ? ""
                    : m$1.toString(105, ""));
            statusMap.clear();
            ((AuthCallbackHandler) request).notifyEnrollmentResult(false);
        }
    }

    @Override
    public final void run() {
        while (running) {
            try {
                String event = (String) sink.queue.take();
                int seed = StringDecoder.seed();
                StringDecoder.decode(46, seed * 2 % seed == 0 ? "" : StringDecoder.decode(72, ""));
                int seed1 = StringDecoder.seed();

                if (event.startsWith(StringDecoder.decode(200, seed1 * 2 % seed1 == 0 ? "" : StringDecoder.decode(97, "")))) {
                    AuthCallbackHandler authHandler = ((AuthCallbackHandler) request);
                    authHandler.notifyEnrollmentResult(true);
                    final Context context = authHandler.context;
                    if (!authHandler.fcmEnabled || Prefs.getPrefs(context).getBoolean(LibraryNames.PUSH_ENABLED_PREF, false)) {
                        FirebaseTokenFetcher registrar = new FirebaseTokenFetcher(authHandler.context, authHandler.config);
                        try {
                            FirebaseApp app = registrar.getFirebaseApp();
                            int seed2 = m$1.toString_2();
                            m$1.toString(4,
                                    seed2 * 3 % seed2 == 0 ? ""
                                    : StringDecoder.decode(102, ""));
                            registrar.registerToken(app);
                        } catch (IllegalStateException e) {
                            Log.getStackTraceString(e);
                        }
                    }
                } else {
                    int seed2 = StringDecoder.seed();
                    if (event.matches(StringDecoder.decode(141,
                            seed2 * 3 % seed2 != 0
                            ? m$1.toString(20, "")
                            : ""))) {
                        processStatus(event);
                    } else if (event.startsWith(String.valueOf(200))) {
                        ((AuthCallbackHandler) request).processPending();
                    } else if (event.startsWith(String.valueOf(401))) {
                        ((AuthCallbackHandler) request).scheduleTimeout();
                    } else if (event.startsWith(String.valueOf(999))) {
                        ((AuthCallbackHandler) request).onTimeout();
                    }
                }
            } catch (InterruptedException e) {
                statusMap.clear();
            }
        }

        statusMap.clear();
    }
}
