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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevex.sobsa.utils.FenbeVexServiceManager;

import torremex.StringDecoderB;

// The PIN dialog of a 2FA check: the PIN goes to the library's server session while a message dialog
// waits (30 s at most) for its answer. An accepted PIN ends the check, a rejected one is asked again with
// the attempts left, a cancel from the server closes the check.
public final class PromptHost extends BaseDialog {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ShowDialogTask timeoutTask = new ShowDialogTask(this);
    public final CancelReceiver cancelReceiver = new CancelReceiver(this);
    public final DialogResultReceiver rejectedReceiver = new DialogResultReceiver(this);
    public final DismissReceiver acceptedReceiver = new DismissReceiver(this);
    public DialogFragment progressDialog;
    public long result;
    public boolean dialogShown;
    public boolean dialogCallback;
    public EditText pinField;
    public TextView warning;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_2fa_transaction_6_pin_password, container, false);
        dialogCallback = requireArguments().getBoolean(StringDecoderB.endsWith("", 242));
        pinField = view.findViewById(R.id.pin_text_field);
        warning = view.findViewById(R.id.wrong_code_warning);
        view.findViewById(R.id.confirm_button).setOnClickListener(v -> submit());
        view.findViewById(R.id.cancel_button).setOnClickListener(v -> {
            FenbeVexServiceManager.INSTANCE.setNotOnTransaction();
            dismiss();
            requireActivity().finish();
        });
        return view;
    }

    public final void submit() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(requireContext());
        manager.registerReceiver(cancelReceiver, new IntentFilter(KeyNames.ACTION_DISMISS));
        manager.registerReceiver(rejectedReceiver, new IntentFilter(KeyNames.ACTION_PIN_REJECTED));
        manager.registerReceiver(acceptedReceiver, new IntentFilter(KeyNames.ACTION_PIN_ACCEPTED));
        handler.postDelayed(timeoutTask, 30000L);
        progressDialog = DialogFactory.showDefaultDialog(getParentFragmentManager(), "", "");
        result = System.currentTimeMillis();
        dialogShown = true;
        ParsedPair details = (ParsedPair) requireArguments().getSerializable(StringDecoderB.endsWith("", 68));
        FenbeVexServiceManager.INSTANCE.servicePerformTransactionWithPin(pinField.getText().toString(), details);
    }

    // A rejected PIN: the attempts left, and the field cleared for the next one.
    public final void handleResult(int attemptsLeft) {
        warning.setText(String.valueOf(attemptsLeft));
        warning.setVisibility(View.VISIBLE);
        pinField.setText("");
    }

    // The server has answered: the dialog no longer listens until the next PIN.
    public static void finishPrompt(PromptHost host) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(host.requireContext());
        manager.unregisterReceiver(host.cancelReceiver);
        manager.unregisterReceiver(host.rejectedReceiver);
        manager.unregisterReceiver(host.acceptedReceiver);
    }

    @Override
    public final void onDestroy() {
        finishPrompt(this);
        handler.removeCallbacks(timeoutTask);
        super.onDestroy();
    }
}
