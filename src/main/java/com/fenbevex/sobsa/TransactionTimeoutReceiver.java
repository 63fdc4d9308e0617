package com.fenbevex.sobsa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenbevex.sobsa.app.views.TransactionActivity;

public final class TransactionTimeoutReceiver extends BroadcastReceiver {
    public final TransactionActivity activity;

    public TransactionTimeoutReceiver(TransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Remove the pending timeout task
        activity.handler.removeCallbacks(activity.timeoutTask);

        // Cancel the Dialog
        ((Dispatcher) activity.loadingDialog).runAfterShown(activity.dialogShownAt, () -> {
            activity.loadingDialog.dismiss();
            activity.finish();
        });
    }
}
