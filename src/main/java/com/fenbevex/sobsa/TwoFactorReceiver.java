package com.fenbevex.sobsa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevex.sobsa.app.views.TwoFcheckActivity;

public final class TwoFactorReceiver extends BroadcastReceiver {

    public final TwoFcheckActivity activity;

    public TwoFactorReceiver(TwoFcheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(KeyNames.ACTION_CHECK_FINISHED));
        if (null != activity.viewModel) {
            activity.viewModel.resultLiveData.postValue("");
        }
        activity.finish();
    }
}
