package com.fenbevex.sobsa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class CallbackReceiver extends BroadcastReceiver {
    public final Context context;
    public final AuthCallbackHandler presenter;

    public CallbackReceiver(AuthCallbackHandler authCallbackHandler, Context context) {
        this.presenter = authCallbackHandler;
        this.context = context;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        this.presenter.updateNetworkState(this.context);
    }
}
