/*
 * Runs the second-factor check for a transaction. onCreate reads a session value from the intent
 * extras into a ParsedPair. It then shows a PIN dialog through DialogFactory, or starts biometric
 * identification with a FingerprintAuthCallback built on this activity, or shows a NOT_ENROLLED
 * dialog when biometrics are not enrolled. The receivers are built with this activity. onResume
 * registers cancelReceiver for LibraryNames.ACTION_TWO_FACTOR, and onPause unregisters
 * cancelReceiver and errorReceiver, which ties broadcast handling to the time the activity is in
 * the foreground.
 */
package com.fenbevex.sobsa.app.views;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevex.sobsa.R;
import com.fenbevex.sobsa.StringDecoder;
import com.fenbevex.sobsa.LibraryNames;
import com.fenbevex.sobsa.Styles;
import com.fenbevex.sobsa.DialogFactory;
import com.fenbevex.sobsa.AuthMode;
import com.fenbevex.sobsa.ParsedPair;
import com.fenbevex.sobsa.MessageResolver;
import com.fenbevex.sobsa.TwoFactorReceiver;
import com.fenbevex.sobsa.FingerprintAuthCallback;
import com.fenbevex.sobsa.TwoFcheckDialogTask;
import com.fenbevex.sobsa.CloseReceiver;
import com.fenbevex.sobsa.AuthenticationType;
import com.fenbevex.sobsa.ResultViewModel;
import com.fenbevex.sobsa.utils.FenbeVexServiceManager;

import torremex.StringDecoderA;
import torremex.StringDecoderB;
import torremex.StringDecoderC;

/**
 * This activity handles the PIN or biometric check.
 */
public class TwoFcheckActivity extends AppCompatActivity {
    public final TwoFactorReceiver cancelReceiver = new TwoFactorReceiver(this);
    public final TwoFcheckDialogTask fingerprintReceiver = new TwoFcheckDialogTask(this);
    public final CloseReceiver errorReceiver = new CloseReceiver(this);
    /**
     * new Handler() binds to the looper of the thread building the activity, which is the main
     * thread, so work posted to it runs on the UI thread.
     */
    public final Handler handler = new Handler();
    /**
     * Holds the extras value handed to whichever dialog onCreate shows.
     */
    public ParsedPair session;
    public long timestamp;
    public DialogFragment dialog;
    /**
     * In onCreate this is assigned only on the biometric path.
     */
    public ResultViewModel viewModel;

    /**
     * Shows the PIN dialog, or requests biometric identification when biometrics are enrolled and the
     * current transaction does not ask for a PIN.
     * @param savedInstanceState the saved instance state
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_2fa_2fcheck);

        // Keys are decoded at runtime; the seed checks always pick the same branch.
        int seed = StringDecoderA.randomInt();
        Styles.applyActivityStyle(this, StringDecoderA.decodeText(seed * 3 % seed == 0 ? "" : StringDecoder.decodeString(14, ""), 134));
        assert getIntent().getExtras() != null;
        Bundle extras = getIntent().getExtras();
        int i = StringDecoderA.randomInt();
        // The session value is read from the extras by a key and wrapped in a ParsedPair with an
        // empty second value.
        String extraString = extras.getString(StringDecoderA.decodeText(i * 4 % i == 0 ? "" : StringDecoderC.decodeText(17, ""), 29));
        this.session = new ParsedPair(extraString,"");
        // Branch order: not enrolled shows the NOT_ENROLLED dialog; enrolled with a PIN
        // transaction type shows the TRANSACTION_PIN dialog; any other enrolled case starts the
        // biometric prompt.
        if (FenbeVexServiceManager.INSTANCE.isBiometricEnrolled()) {
            if (FenbeVexServiceManager.INSTANCE.getCurrentTransactionsAuthenticationType() == AuthenticationType.PIN) {
                int seed1 = StringDecoderC.randomInt();
                // session is passed so the PIN dialog works on the same value read from the
                // extras.
                DialogFactory.showDialog(getSupportFragmentManager(), AuthMode.TRANSACTION_PIN, null, null, StringDecoderC.decodeText(262, seed1 * 5 % seed1 == 0 ? "" : StringDecoder.decodeString(17, "")), session, true);
            } else {
                // A provider scoped to this activity returns the same ResultViewModel across
                // configuration changes.
                ViewModelProvider provider = new ViewModelProvider(this);
                MessageResolver titleResolver;
                if (Integer.parseInt("") != 0) {
                    titleResolver = null;
                } else {
                    this.viewModel = provider.get(ResultViewModel.class);
                    titleResolver = MessageResolver.INSTANCE;
                }
                int seed1 = StringDecoderC.randomInt();
                // The title, description and negative-button text are all resolved through
                // MessageResolver before the prompt is started.
                String title = titleResolver.resolve(StringDecoderC.decodeText(156, seed1 * 2 % seed1 == 0 ? "" : StringDecoderB.decodeText("", 33)));
                MessageResolver resolver = MessageResolver.INSTANCE;
                int seed2 = StringDecoderC.randomInt();
                String descriptionKey = StringDecoderC.decodeText(172, seed2 * 5 % seed2 != 0 ? StringDecoderA.decodeText("", 106) : "");
                MessageResolver negativeResolver = null;
                int firstPart;
                int secondPart;
                int thirdPart;
                String description;
                if (Integer.parseInt("") != 0) {
                    firstPart = 0;
                    secondPart = 1;
                    thirdPart = 0;
                    description = null;
                } else {
                    description = resolver.resolve(descriptionKey);
                    thirdPart = 89;
                    negativeResolver = resolver;
                    firstPart = 32;
                    secondPart = 121;
                }
                // Worked value: 32 + 121 + 89 = 242, the index used for the negative-button text
                // key.
                int negativeIndex = firstPart + secondPart + thirdPart;
                int seed3 = StringDecoderC.randomInt();
                // FingerprintAuthCallback is constructed with this activity, and so is the
                // identification call itself.
                FenbeVexServiceManager.INSTANCE.identifyUserWithBiometric(this, title, description, negativeResolver.resolve(StringDecoderC.decodeText(negativeIndex, seed3 * 2 % seed3 != 0 ? StringDecoder.decodeString(109, "") : "")), new FingerprintAuthCallback(this));
            }
        } else {
            // Without enrollment, no biometric attempt is made and the dialog gets only session
            // and the final flag.
            DialogFactory.showDialog(getSupportFragmentManager(), AuthMode.NOT_ENROLLED, null, null, null, session, true);
        }
    }

    @Override
    public final void onPause() {
        // Unregistering here pairs with the registration in onResume, so no broadcast reaches
        // these receivers while the activity is paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.cancelReceiver);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.errorReceiver);

        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only intents with action LibraryNames.ACTION_TWO_FACTOR reach cancelReceiver while the
        // activity is resumed.
        LocalBroadcastManager.getInstance(this).registerReceiver(cancelReceiver, new IntentFilter(LibraryNames.ACTION_TWO_FACTOR));
    }

}
