package com.fenbevex.sobsa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class DialogDismissReceiver extends BroadcastReceiver {
    public final DialogLauncher launcher;

    public DialogDismissReceiver(DialogLauncher dialogLauncher) {
        this.launcher = dialogLauncher;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        launcher.handler.removeCallbacks(launcher.timeoutTask);
        ((Dispatcher) launcher.progressDialog).runAfterShown(launcher.result, () -> {
            this.launcher.progressDialog.dismiss();
            this.launcher.dismiss();
            this.launcher.requireActivity().finish();
        });
    }
}
