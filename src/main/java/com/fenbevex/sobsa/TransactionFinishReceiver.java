package com.fenbevex.sobsa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevex.sobsa.app.views.TransactionActivity;

public final class TransactionFinishReceiver extends BroadcastReceiver {
    public final TransactionActivity activity;

    public TransactionFinishReceiver(TransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new Intent(LibraryNames.ACTION_TRANSACTION_FINISHED));
        ResultViewModel resultVM = activity.resultViewModel;
        if (resultVM != null) {
            resultVM.resultLiveData.postValue("");
        }
        activity.finish();
    }
}
