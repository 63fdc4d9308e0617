package com.fenbevex.sobsa;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevex.sobsa.utils.FenbeVexServiceManager;

import torremex.StringDecoderB;

// The PIN dialog of a transaction (or of a 2FA check whose biometrics were not used), with its message:
// the PIN goes to the library's server session while a message dialog waits (30 s at most) until the
// transaction is done or cancelled.
public final class DialogLauncher extends BaseDialog {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final DismissTask timeoutTask = new DismissTask(this);
    public final DialogDismissReceiver doneReceiver = new DialogDismissReceiver(this);
    public DialogFragment progressDialog;
    public long result;
    public boolean dialogCallback;
    public EditText pinField;

    public static DialogFragment launch(FragmentManager fragmentManager, ParsedPair transactionDetails, boolean isTwoFactorCheck) {
        return DialogFactory.showDialog(fragmentManager, AuthMode.TRANSACTION_PIN, null, null, null, transactionDetails, isTwoFactorCheck);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_2fa_transaction_6_pin_password, container, false);
        Bundle args = requireArguments();
        String message = args.getString(StringDecoderB.endsWith("", 178));
        if (message != null) {
            TextView text = view.findViewById(R.id.transaction_message);
            text.setText(MessageResolver.INSTANCE.resolve(message));
        }
        dialogCallback = args.getBoolean(StringDecoderB.endsWith("", 168));
        pinField = view.findViewById(R.id.pin_text_field);
        view.findViewById(R.id.confirm_button).setOnClickListener(v -> submit());
        view.findViewById(R.id.cancel_button).setOnClickListener(v -> {
            FenbeVexServiceManager.INSTANCE.setNotOnTransaction();
            dismiss();
            requireActivity().finish();
        });
        return view;
    }

    public final void submit() {
        IntentFilter filter = new IntentFilter(KeyNames.ACTION_DISMISS);
        filter.addAction(dialogCallback ? KeyNames.ACTION_TWO_FACTOR_DONE : KeyNames.ACTION_TRANSACTION_DONE);
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(doneReceiver, filter);
        handler.postDelayed(timeoutTask, 30000L);
        progressDialog = DialogFactory.showDefaultDialog(getParentFragmentManager(), "", "");
        result = System.currentTimeMillis();
        ParsedPair details = (ParsedPair) requireArguments().getSerializable(StringDecoderB.endsWith("", 110));
        FenbeVexServiceManager.INSTANCE.servicePerformTransactionWithPin(pinField.getText().toString(), details);
    }

    @Override
    public final void onDestroy() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(doneReceiver);
        handler.removeCallbacks(timeoutTask);
        super.onDestroy();
    }
}
