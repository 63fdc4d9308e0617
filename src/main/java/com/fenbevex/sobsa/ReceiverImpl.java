package com.fenbevex.sobsa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// A step's result came in: the server session closes the screens of a finished transaction.
public final class ReceiverImpl extends BroadcastReceiver {
    public final AuthCallbackHandler presenter;

    public ReceiverImpl(AuthCallbackHandler authCallbackHandler) {
        this.presenter = authCallbackHandler;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.presenter.resetState();
    }
}
