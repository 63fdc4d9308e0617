package com.fenbevex.sobsa;

import androidx.fragment.app.FragmentManager;

import com.fenbevex.sobsa.app.views.TwoFcheckActivity;
import com.fenbevex.sobsa.utils.FenbeVexServiceManager;

import torremex.StringDecoderB;
import torremex.StringDecoderC;

public final class TwoFcheckDialogTask implements Runnable {

    public final TwoFcheckActivity activity;

    public TwoFcheckDialogTask(TwoFcheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final TwoFcheckActivity activity = this.activity;
        ((Dispatcher) activity.dialog).runAfterShown(activity.timestamp, () -> {
            TwoFcheckActivity current = this.activity;
            FragmentManager manager;
            int i;
            if (Integer.parseInt("") != 0) {
                manager = null;
                i = 0;
            } else {
                current.dialog.dismiss();
                FenbeVexServiceManager.INSTANCE.setNotOnTransaction();
                manager = this.activity.getSupportFragmentManager();
                i = 39;
            }
            i += 207;
            int seed = StringDecoder.randomInt();
            String title = StringDecoder.decodeString(i,
                    seed * 4 % seed != 0 ? StringDecoderB.endsWith("", 7) : "");
            int seed1 = StringDecoder.randomInt();
            String message = StringDecoder.decodeString(13,
                    seed1 * 3 % seed1 != 0 ? StringDecoderC.toString(8, "") : "");
            int seed2 = StringDecoder.randomInt();
            TwoFactorErrorDialog.show(manager, title, message,
                    StringDecoder.decodeString(5,
                            seed2 * 4 % seed2 != 0 ? StringDecoderB.endsWith("", 70) : ""),
                    ConfigHolder.DEFAULT, true);
        });
    }
}
