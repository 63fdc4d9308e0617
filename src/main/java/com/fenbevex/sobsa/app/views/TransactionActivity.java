package com.fenbevex.sobsa.app.views;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevex.sobsa.AuthenticationType;
import com.fenbevex.sobsa.DialogLauncher;
import com.fenbevex.sobsa.KeyNames;
import com.fenbevex.sobsa.ParsedPair;
import com.fenbevex.sobsa.R;
import com.fenbevex.sobsa.ResultViewModel;
import com.fenbevex.sobsa.TransactionFingerprintCallback;
import com.fenbevex.sobsa.TransactionFinishReceiver;
import com.fenbevex.sobsa.TransactionTimeoutReceiver;
import com.fenbevex.sobsa.TransactionTimeoutTask;
import com.fenbevex.sobsa.utils.FenbeVexServiceManager;

import torremex.l$1;

/**
 * This activity shows a transaction the server asks to confirm, and confirms it with biometrics when they
 * are enrolled and the transaction allows them, else with the PIN.
 */
public class TransactionActivity extends AppCompatActivity {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TransactionTimeoutTask timeoutTask = new TransactionTimeoutTask(this);
    public final TransactionTimeoutReceiver timeoutReceiver = new TransactionTimeoutReceiver(this);
    public final TransactionFinishReceiver finishReceiver = new TransactionFinishReceiver(this);
    public ParsedPair transaction;
    public DialogFragment loadingDialog;
    public long dialogShownAt;
    public ResultViewModel resultViewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_2fa_transaction);

        // The extras' keys are the ones AuthCallbackHandler.startTransaction puts them under.
        Bundle extras = getIntent().getExtras();
        String requestId = extras.getString(l$1.endsWith("", 3));
        byte[] payload = extras.getByteArray(l$1.endsWith("", 186));
        transaction = new ParsedPair(requestId, new String(payload));
        TextView message = findViewById(R.id.transaction_message);
        message.setText(TextUtils.join("\n", transaction.parseEntries()));
        resultViewModel = new ViewModelProvider(this).get(ResultViewModel.class);

        FenbeVexServiceManager manager = FenbeVexServiceManager.INSTANCE;
        if (manager.isBiometricEnrolled() && manager.getCurrentTransactionsAuthenticationType() != AuthenticationType.PIN) {
            manager.identifyUserWithBiometric(this, getTitle().toString(), "", getString(android.R.string.cancel),
                    new TransactionFingerprintCallback(this));
        } else {
            DialogLauncher.launch(getSupportFragmentManager(), transaction, false);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter(KeyNames.ACTION_TRANSACTION_DONE));
    }

    @Override
    public final void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(timeoutReceiver);
        super.onPause();
    }
}
