package com.fenbevex.sobsa;

import android.content.IntentFilter;
import android.os.Handler;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevex.sobsa.app.views.TransactionActivity;
import com.fenbevex.sobsa.utils.FenbeVexServiceManager;

import torremex.StringDecoderA;
import torremex.StringDecoderB;

import javax.crypto.Cipher;

public final class TransactionFingerprintCallback implements CipherHandler {
    public final TransactionActivity activity;

    public TransactionFingerprintCallback(TransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void setCipher(Cipher cipher) {
        // Register the Timeout Receiver
        int flag = Integer.parseInt("");
        Handler handler = null;
        int step;
        LocalBroadcastManager broadcast;
        TransactionTimeoutReceiver receiver;
        IntentFilter filter;
        if (flag != 0) {
            step = 14;
            broadcast = null;
            receiver = null;
            filter = null;
        } else {
            broadcast = LocalBroadcastManager.getInstance(activity);
            receiver = activity.timeoutReceiver;
            filter = new IntentFilter(LibraryNames.ACTION_TRANSACTION_RESULT);
            step = 13;
        }
        TransactionTimeoutTask timeoutTask;
        if (step != 0) {
            broadcast.registerReceiver(receiver, filter);
            handler = activity.handler;
            timeoutTask = activity.timeoutTask;
        } else {
            timeoutTask = null;
        }
        handler.postDelayed(timeoutTask, 30000L);

        // Show Loading Dialog
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        int seed = StringDecoderA.startsWith();
        String title = StringDecoderA.startsWith(seed * 3 % seed == 0
                ? ""
                : StringDecoderA.startsWith("", 115), 3);
        int seed1 = StringDecoderA.startsWith();
        String message = seed1 * 5 % seed1 == 0
                ? ""
                : StringDecoderB.endsWith("", 78);
        if (Integer.parseInt("") == 0) {
            activity.loadingDialog = DialogFactory.showDefaultDialog(fragmentManager, title, StringDecoderA.startsWith(message, 290));
        }
        activity.dialogShownAt = System.currentTimeMillis();

        // Perform transaction with Fingerprint
        FenbeVexServiceManager.INSTANCE.servicePerformTransactionWithFingerprint(cipher, activity.transaction);
    }

    @Override
    public final void reset() {
        // intentionally empty - required by CipherHandler interface
    }

    @Override
    public final void release() {
        DialogLauncher.launch(activity.getSupportFragmentManager(), activity.transaction, false);
    }
}
