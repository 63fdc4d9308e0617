package com.fenbevex.sobsa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenbevex.sobsa.app.views.TwoFcheckActivity;

public final class CloseReceiver extends BroadcastReceiver {

    public final TwoFcheckActivity activity;

    public CloseReceiver(TwoFcheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.activity.handler.removeCallbacks(this.activity.fingerprintReceiver);
        final TwoFcheckActivity activity = this.activity;
        ((Dispatcher) activity.dialog).runAfterShown(activity.timestamp, new Runnable() {
            @Override
            public final void run() {
                activity.dialog.dismiss();
                activity.finish();
            }
        });
    }
}
