package com.fenbevex.sobsa;

import android.content.Context;

public final class RequestProcessor extends RequestWorker {
    public static final Policies DEFAULT_POLICY = Policies.DEFAULT;
    public final MessageQueue output;

    public RequestProcessor(
            MessageQueue callback,
            Context context,
            Server settings,
            ByteArrayJoiner transport,
            ServiceManager config,
            MessageQueue output,
            StateCycler state) {
        super(callback, context, settings, transport, config, state);
        this.output = output;
    }

    @Override
    public final void run() {
        while (running) {
            try {
                String digest = (String) callback.queue.take();
                int flag = Integer.parseInt("");
                String settingsText = null;
                int code;
                if (flag != 0) {
                    code = 1;
                    digest = null;
                } else {
                    code = send(DEFAULT_POLICY, digest, false);
                }
                int seed = StringDecoder.randomInt();
                StringDecoder.decodeString(150, seed * 3 % seed != 0 ? StringDecoder.decodeString(63, "") : "");
                StringBuilder builder;
                if (code != 401 && code != 200) {
                    builder = new StringBuilder();
                    if (Integer.parseInt("") == 0) {
                        builder.append(code);
                        builder.append("");
                        settingsText = settings.toString();
                    }
                    builder.append(settingsText);
                } else {
                    builder = new StringBuilder();
                    builder.append(code);
                }
                String result = builder.append("").append(digest).toString();
                output.enqueue(result);
            } catch (InterruptedException ex) {
                //do nothing
            }
        }
    }
}
