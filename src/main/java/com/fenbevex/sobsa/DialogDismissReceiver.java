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
        DialogLauncher dialogLauncher = this.launcher;
        dialogLauncher.handler.removeCallbacks(dialogLauncher.timeoutTask);
        DialogLauncher dialogLauncher2 = this.launcher;
        ((Dispatcher) dialogLauncher2.progressDialog).runAfterShown(dialogLauncher2.result, () -> {
            this.launcher.progressDialog.dismiss();
            this.launcher.dismiss();
            this.launcher.requireActivity().finish();
        });
    }
}
