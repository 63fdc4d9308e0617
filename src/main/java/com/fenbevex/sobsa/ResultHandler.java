package com.fenbevex.sobsa;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class ResultHandler extends Handler {
    public final InitCallback listener;

    public ResultHandler(InitCallback listener, Looper looper) {
        super(looper);
        this.listener = listener;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        Object obj = message.obj;
        if (obj == Payload.SUCCESS) {
            try {
                this.listener.onSuccess();
                return;
            } catch (Exception e) {
                return;
            }
        }
        if (obj == Payload.FAILURE) {
            this.listener.onError(null);
        }
    }
}
