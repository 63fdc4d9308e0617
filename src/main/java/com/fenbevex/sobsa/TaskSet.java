package com.fenbevex.sobsa;

import android.content.Context;

import torremex.StringDecoderB;
import torremex.StringDecoderC;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public abstract class TaskSet {

    public final ArrayList<RequestWorker> tasks = new ArrayList<>();
    public final ByteArrayJoiner settings;
    public final ServiceManager session;

    public TaskSet(MessageQueue queue, Context context, ByteArrayJoiner settings, ServiceManager session, StateCycler connection) {
        this.settings = settings;
        this.session = session;
        for (Server mode : Server.values()) {
            this.tasks.add(createTask(queue, context, mode, connection));
        }
    }

    public abstract RequestWorker createTask(MessageQueue queue, Context context, Server mode, StateCycler connection);

    public final void start() {
        for (RequestWorker task : (ArrayList<RequestWorker>) this.tasks) {
            task.setRunning(true);
        }
    }

    public final void submitAll(ExecutorService executorService) {
        for (RequestWorker task : (ArrayList<RequestWorker>) this.tasks) {
            executorService.submit(task);
        }
    }

    public final void stop() {
        for (RequestWorker task : (ArrayList<RequestWorker>) this.tasks) {
            task.getClass();
            int seed = StringDecoderB.endsWith();
            String key = seed * 5 % seed != 0 ? StringDecoderC.toString(87, "") : "";
            if (Integer.parseInt("") == 0) {
                StringDecoderB.endsWith(key, 288);
            }
            task.setRunning(false);
            InputStream responseStream = task.responseStream;
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (IOException unused) {
                }
            }
            HttpURLConnection connection = task.connection;
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
