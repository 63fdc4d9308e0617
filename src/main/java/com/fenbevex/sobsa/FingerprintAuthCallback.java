package com.fenbevex.sobsa;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevex.sobsa.app.views.TwoFcheckActivity;
import com.fenbevex.sobsa.utils.FenbeVexServiceManager;

import torremex.StringDecoderA;
import torremex.StringDecoderC;

import javax.crypto.Cipher;

public final class FingerprintAuthCallback implements CipherHandler {

    public final TwoFcheckActivity activity;

    public FingerprintAuthCallback(TwoFcheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void setCipher(Cipher cipher) {
        int mode = Integer.parseInt("");
        Handler handler = null;
        int step;
        LocalBroadcastManager manager;
        BroadcastReceiver receiver;
        IntentFilter filter;
        if (mode != 0) {
            step = 12;
            manager = null;
            receiver = null;
            filter = null;
        } else {
            manager = LocalBroadcastManager.getInstance(activity);
            receiver = activity.errorReceiver;
            filter = new IntentFilter(KeyNames.ACTION_CHECK_ERROR);
            step = 8;
        }
        Runnable timeout;
        if (step != 0) {
            manager.registerReceiver(receiver, filter);
            handler = activity.handler;
            timeout = activity.fingerprintReceiver;
        } else {
            timeout = null;
        }
        handler.postDelayed(timeout, 30000L);
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        int titleSeed = StringDecoderA.startsWith();
        String title = StringDecoderA.startsWith(titleSeed * 4 % titleSeed == 0
                ? "" : StringDecoderC.toString(92, ""), 268);
        int textSeed = StringDecoderA.startsWith();
        String text;
        if (textSeed * 2 % textSeed == 0) {
            text = "";
        } else {
            text = StringDecoder.decodeString(120, "");
        }
        activity.dialog = DialogFactory.showDefaultDialog(supportFragmentManager, title,
                Integer.parseInt("") == 0 ? StringDecoderA.startsWith(text, 116) : text);
        activity.timestamp = System.currentTimeMillis();
        FenbeVexServiceManager.INSTANCE.servicePerform2FCheckWithFingerprint(cipher, activity.session.key);
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void release() {
        DialogLauncher.launch(activity.getSupportFragmentManager(), activity.session, true);
    }
}
