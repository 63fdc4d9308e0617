package com.fenbevex.sobsa.app.views;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenbevex.sobsa.PinCallback;
import com.fenbevex.sobsa.R;
import com.fenbevex.sobsa.core.callbacks.ChangePasswordResultCallback;
import com.fenbevex.sobsa.utils.FenbeVexServiceManager;

/**
 * This activity changes the PIN: first the current PIN, which the library's server session checks, then the
 * new PIN twice. The server session answers through the PinCallback members; the outcome goes to the PIN
 * change's result callback.
 */
public class ChangePinActivity extends AppCompatActivity implements PinCallback {
    public EditText pinField;
    public EditText repeatField;
    public TextView warning;
    public boolean newPinStep;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_2fa_enter_pin_6_pin);
        pinField = findViewById(R.id.pin_text_field);
        repeatField = findViewById(R.id.repeat_pin_text_field);
        warning = findViewById(R.id.wrong_code_warning);
        findViewById(R.id.submit_button).setOnClickListener(v -> submit());
    }

    public final void submit() {
        String pin = pinField.getText().toString();
        if (!newPinStep) {
            FenbeVexServiceManager.INSTANCE.servicePerformPinCheck(pin, this);
        } else if (pin.equals(repeatField.getText().toString())) {
            FenbeVexServiceManager.INSTANCE.servicePerformPinChange(pin, this);
        } else {
            repeatField.setText("");
            repeatField.requestFocus();
        }
    }

    // The current PIN is right: the new one is asked, twice.
    public final void onPinAccepted(int errorCode) {
        newPinStep = true;
        pinField.setText("");
        repeatField.setVisibility(View.VISIBLE);
        warning.setVisibility(View.GONE);
    }

    public final void onPinRejected(int attemptsLeft) {
        warning.setText(String.valueOf(attemptsLeft));
        warning.setVisibility(View.VISIBLE);
        pinField.setText("");
    }

    public final void onPinLocked() {
        report(ChangePasswordResultCallback.Result.BLOCKED);
    }

    public final void onPinChangeSuccess() {
        report(ChangePasswordResultCallback.Result.SUCCESS);
    }

    public final void onCompleted() {
        report(ChangePasswordResultCallback.Result.SUCCESS);
    }

    public final void onPinChangeFailure() {
        report(ChangePasswordResultCallback.Result.FAILED);
    }

    public final void onFailed() {
        report(ChangePasswordResultCallback.Result.FAILED);
    }

    @Override
    public final void onBackPressed() {
        report(ChangePasswordResultCallback.Result.CANCELED);
    }

    public final void report(ChangePasswordResultCallback.Result result) {
        ChangePasswordResultCallback callback = FenbeVexServiceManager.INSTANCE.getChangePasswordCallback();
        if (callback != null) {
            callback.onChangePasswordResult(result);
        }
        finish();
    }
}
