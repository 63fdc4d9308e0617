package com.fenbevex.sobsa;

import androidx.fragment.app.FragmentManager;

import com.fenbevex.sobsa.utils.FenbeVexServiceManager;

import torremex.k$1;
import torremex.m$1;

public final class DismissTask implements Runnable {
    public final DialogLauncher launcher;

    public DismissTask(DialogLauncher dialogLauncher) {
        this.launcher = dialogLauncher;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DialogLauncher dialogLauncher = this.launcher;
        ((Dispatcher) dialogLauncher.progressDialog).runAfterShown(dialogLauncher.result, () -> {
            DialogLauncher dialogLauncher2 = this.launcher;
            FragmentManager manager;
            int i;
            if (Integer.parseInt("") != 0) {
                manager = null;
                i = 256;
            } else {
                dialogLauncher2.progressDialog.dismiss();
                FenbeVexServiceManager.INSTANCE.setNotOnTransaction();
                manager = this.launcher.getParentFragmentManager();
                i = 554;
            }
            int offset = i / 148;
            int seed = m$1.toString_2();
            String title = m$1.toString(offset, seed * 2 % seed == 0 ? "" : m$1.toString(24, ""));
            int nextSeed = m$1.toString_2();
            String text = m$1.toString(272, nextSeed * 2 % nextSeed == 0 ? "" : k$1.startsWith("", 126));
            int lastSeed = m$1.toString_2();
            TwoFactorErrorDialog.show(manager, title, text, m$1.toString(22, lastSeed * 2 % lastSeed == 0 ? "" : StringCodec.decode(6, "")), ConfigHolder.ERROR, this.launcher.dialogCallback);
        });
    }
}
