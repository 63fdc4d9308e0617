package com.fenbevex.sobsa;

import android.content.Context;

public final class ZeroPayloadTask implements Runnable {

    public final Context context;

    public final ByteArrayJoiner config;

    public ZeroPayloadTask(Context context, ByteArrayJoiner config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public final void run() {
        ReportUploader.sendReport(this.context, this.config, new byte[]{0});
    }
}
