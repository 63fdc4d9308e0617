package com.fenbevex.sobsa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class CancelReceiver extends BroadcastReceiver {
    public final PromptHost host;

    public CancelReceiver(PromptHost promptHost) {
        this.host = promptHost;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        PromptHost promptHost = this.host;
        ((Dispatcher) promptHost.progressDialog).runAfterShown(promptHost.result, () -> {
            PromptHost promptHost2 = this.host;
            CancelReceiver receiver;
            if (Integer.parseInt("0") != 0) {
                receiver = null;
            } else {
                promptHost2.progressDialog.dismiss();
                this.host.dialogShown = false;
                receiver = this;
            }
            receiver.host.handler.removeCallbacks(this.host.timeoutTask);
            this.host.dismiss();
            this.host.requireActivity().finish();
        });
    }
}
