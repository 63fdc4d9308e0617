package com.fenbevex.sobsa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbevex.sobsa.utils.FenbeVexServiceManager;

import torremex.k$1;
import torremex.m$1;

public final class ToastReceiver extends BroadcastReceiver {
    public final FenbeVexServiceManager manager;

    public ToastReceiver(FenbeVexServiceManager fenbeVexServiceManager) {
        this.manager = fenbeVexServiceManager;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Toast toast = new Toast(this.manager.context);
        TextView textView = new TextView(this.manager.context);
        textView.setBackgroundColor(-65536);
        textView.setTextColor(-1);
        int seed = k$1.startsWith();
        textView.setText(k$1.startsWith(seed * 2 % seed == 0 ? "" : m$1.toString(53, ""), 27));
        textView.setGravity(17);
        toast.setView(textView);
        toast.setDuration(1);
        toast.show();
    }
}
