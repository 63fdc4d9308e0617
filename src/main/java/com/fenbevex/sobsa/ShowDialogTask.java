package com.fenbevex.sobsa;

import androidx.fragment.app.FragmentManager;

import com.fenbevex.sobsa.utils.FenbeVexServiceManager;

import torremex.k$1;
import torremex.m$1;

public final class ShowDialogTask implements Runnable {
    public final PromptHost host;

    public ShowDialogTask(PromptHost promptHost) {
        this.host = promptHost;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PromptHost promptHost = this.host;
        ((Dispatcher) promptHost.progressDialog).runAfterShown(promptHost.result, () -> {
            FenbeVexServiceManager.INSTANCE.setNotOnTransaction();
            if (Integer.parseInt("") == 0) {
                this.host.progressDialog.dismiss();
                this.host.dialogShown = false;
            }
            FragmentManager parentFragmentManager = this.host.getParentFragmentManager();
            int seed = StringCodec.seed();
            String title = StringCodec.decode(50 + 41 + 9, seed * 2 % seed != 0 ? m$1.toString(104, "") : "");
            int nextSeed = StringCodec.seed();
            String text = StringCodec.decode(129, nextSeed * 4 % nextSeed != 0 ? k$1.startsWith("", 59) : "");
            int lastSeed = StringCodec.seed();
            TwoFactorErrorDialog.show(parentFragmentManager, title, text, StringCodec.decode(238, lastSeed * 5 % lastSeed == 0 ? "" : StringCodec.decode(95, "")), ConfigHolder.ERROR, this.host.dialogCallback);
        });
    }
}
