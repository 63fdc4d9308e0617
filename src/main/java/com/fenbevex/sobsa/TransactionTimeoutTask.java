package com.fenbevex.sobsa;

import androidx.fragment.app.FragmentManager;

import com.fenbevex.sobsa.app.views.TransactionActivity;
import com.fenbevex.sobsa.utils.FenbeVexServiceManager;

import torremex.StringDecoderA;
import torremex.StringDecoderB;
import torremex.StringDecoderC;

public final class TransactionTimeoutTask implements Runnable {
    public final TransactionActivity activity;

    public TransactionTimeoutTask(TransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ((Dispatcher) activity.loadingDialog).runAfterShown(activity.dialogShownAt, () -> {
            activity.loadingDialog.dismiss();
            FenbeVexServiceManager.INSTANCE.setNotOnTransaction();

            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            int seed = StringDecoderB.endsWith();
            String errorTitle = StringDecoderB.endsWith(seed * 2 % seed == 0
                    ? ""
                    : StringDecoderA.startsWith("", 116), 5);
            int seed1 = StringDecoderB.endsWith();
            String errorMessage = StringDecoderB.endsWith(seed1 * 2 % seed1 != 0
                    ? StringDecoderC.toString(56, "")
                    : "",
                    26);
            int seed2 = StringDecoderB.endsWith();
            String errorCode = StringDecoderB.endsWith(seed2 * 4 % seed2 != 0
                    ? StringDecoderC.toString(2, "")
                    : "", 1653);
            TwoFactorErrorDialog.show(fragmentManager, errorTitle, errorMessage, errorCode, ConfigHolder.DEFAULT, false);
        });
    }
}
