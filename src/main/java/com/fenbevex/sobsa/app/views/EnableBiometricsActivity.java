/*
 * Shows the biometric enrollment screen. onCreate styles the root view, the activity and the
 * content view, and on first creation adds a PinHandler fragment that gets the intent's extras. If
 * an enrollment callback is registered on FenbeVexServiceManager, onCreate then reports the first
 * failing precondition to it and closes the activity. onResume rebuilds the toolbar through
 * setupToolbar each time the activity comes to the front, styling it from the manager's component
 * styles and wiring the close button to report CANCELED. The callback held by the manager is the
 * shared state through which each outcome reaches the caller.
 */
package com.fenbevex.sobsa.app.views;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenbevex.sobsa.R;
import com.fenbevex.sobsa.StringDecoder;
import com.fenbevex.sobsa.Styles;
import com.fenbevex.sobsa.PinHandler;
import com.fenbevex.sobsa.MessageResolver;
import com.fenbevex.sobsa.core.callbacks.EnableBiometricsResultCallback;
import com.fenbevex.sobsa.utils.FenbeVexServiceManager;

import torremex.StringDecoderA;
import torremex.StringDecoderB;
import torremex.StringDecoderC;

/**
 * This activity handles the biometric enrollment. It also applies the configured styles.
 *
 * @see com.fenbevex.sobsa.Styles
 */
public class EnableBiometricsActivity extends AppCompatActivity {
    /**
     * Sets up the layout, the styles and the enrollment fragment, and reports to the enrollment callback
     * when enrollment cannot be done or is already done.
     * @param savedInstanceState the saved instance state
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView must run before any findViewById below, because every view looked up here
        // comes from the activity_2fa layout.
        setContentView(R.layout.activity_2fa);

        // Keys are decoded at runtime; the seed checks always pick the same branch.
        View rootView = findViewById(R.id.root_view);
        int seed = StringDecoderC.randomInt();
        // Styling runs in this order: the root view, then the activity as a whole, then the
        // content view. Each call takes the target and a style key.
        Styles.applyStyle(rootView, StringDecoderC.decodeText(2, seed * 5 % seed != 0 ? StringDecoderB.decodeText("", 8) : ""));
        int seed1 = StringDecoderC.randomInt();
        Styles.applyActivityStyle(this, StringDecoderC.decodeText(23, seed1 * 5 % seed1 == 0 ? "" : StringDecoder.decodeString(103, "")));

        View contentView = findViewById(R.id.content_view);
        int seed2 = StringDecoderC.randomInt();
        Styles.applyContentStyle(contentView, StringDecoderC.decodeText(105, seed2 * 2 % seed2 == 0 ? "" : StringDecoderC.decodeText(121, "")));

        // The null check lets a layout without fragment_container skip the fragment. The
        // savedInstanceState check stops a second PinHandler being added after recreation, since
        // the fragment manager restores the one already added.
        if (findViewById(R.id.fragment_container) != null && savedInstanceState == null) {
            PinHandler handler = new PinHandler();

            // The extras bundle is forwarded as is, so the fragment sees the same arguments the
            // activity was started with.
            handler.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, handler).commit();
        }

        // With no registered callback, none of the checks run and the screen stays open.
        if (FenbeVexServiceManager.INSTANCE.getActivateFingerprintCallback() != null) {

            // The checks run in a fixed order and only the first failing one is reported. For
            // example, a device with no sensor and no valid local data reports
            // MODULE_NOT_INITIALIZED, not NO_BIOMETRICS_HARDWARE_ON_DEVICE.
            if (!FenbeVexServiceManager.INSTANCE.validLocalFenbeVexDataExists()) {
                FenbeVexServiceManager.INSTANCE.getActivateFingerprintCallback().onEnableBiometricsResult(EnableBiometricsResultCallback.Result.MODULE_NOT_INITIALIZED);
            } else if (!FenbeVexServiceManager.INSTANCE.isBiometricAvailable()) {
                FenbeVexServiceManager.INSTANCE.getActivateFingerprintCallback().onEnableBiometricsResult(EnableBiometricsResultCallback.Result.NO_BIOMETRICS_HARDWARE_ON_DEVICE);
            } else if (!FenbeVexServiceManager.INSTANCE.isBiometricUsable()) {
                FenbeVexServiceManager.INSTANCE.getActivateFingerprintCallback().onEnableBiometricsResult(EnableBiometricsResultCallback.Result.NO_BIOMETRICS_SETUP_ON_DEVICE);
            } else if (FenbeVexServiceManager.INSTANCE.isBiometricEnrolled()) {
                FenbeVexServiceManager.INSTANCE.getActivateFingerprintCallback().onEnableBiometricsResult(EnableBiometricsResultCallback.Result.ALREADY_ENROLLED);
            } else {
                // Every check passed, so the method returns before finish() and the activity stays
                // open for the added fragment.
                return;
            }

            // Reached only after one of the four results above was sent. The caller learns the
            // outcome through the callback alone.
            finish();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs on every resume, not only once in onCreate, so the toolbar's styles and listeners
        // are set again each time the activity returns to the front.
        setupToolbar();
    }

    public final void setupToolbar() {
        int parseInt = Integer.parseInt("");
        FenbeVexServiceManager manager = null;
        int step;
        ImageView buttonBack;
        ImageView buttonClose;
        if (parseInt != 0) {
            step = 12;
            buttonBack = null;
            buttonClose = null;
        } else {
            buttonBack = findViewById(R.id.toolbarBack);
            buttonClose = findViewById(R.id.toolbarClose);
            step = 11;
        }
        TextView labelTitle;
        if (step != 0) {
            labelTitle = findViewById(R.id.toolbarTitle);
            manager = FenbeVexServiceManager.INSTANCE;
        } else {
            labelTitle = null;
        }

        int seed = StringDecoder.randomInt();
        String barComponent = StringDecoder.decodeString(282, seed * 4 % seed != 0 ? StringDecoderB.decodeText("", 65) : "");
        int seed1 = StringDecoder.randomInt();
        // All toolbar setup depends on this one style check. When no style exists, the else branch
        // hides toolbar_2fa, and the buttons and title are left untouched.
        if (manager.styleExistsForComponent(barComponent, StringDecoder.decodeString(144, seed1 * 5 % seed1 != 0 ? StringDecoderA.decodeText("", 79) : ""))) {
            int seed2 = StringDecoder.randomInt();
            String toolbarComponent = StringDecoder.decodeString(96, seed2 * 5 % seed2 == 0 ? "" : StringDecoderA.decodeText("", 24));
            int seed3 = StringDecoder.randomInt();
            String toolbarAttribute = StringDecoder.decodeString(-32, seed3 * 2 % seed3 != 0 ? StringDecoderB.decodeText("", 76) : "");
            if (Integer.parseInt("") == 0) {
                // The toolbar background takes the style colour for the component and attribute
                // keys built just above.
                findViewById(R.id.toolbar).setBackgroundColor(FenbeVexServiceManager.INSTANCE.styleColorForComponent(toolbarComponent, toolbarAttribute));
            }
            int seed4 = StringDecoder.randomInt();
            String separatorComponent = StringDecoder.decodeString(214, seed4 * 4 % seed4 == 0 ? "" : StringDecoder.decodeString(2, ""));
            int seed5 = StringDecoder.randomInt();
            // The separator line is coloured only if its own style exists. Otherwise GONE removes
            // it from the layout so it takes no space.
            if (FenbeVexServiceManager.INSTANCE.styleExistsForComponent(separatorComponent, StringDecoder.decodeString(101, seed5 * 5 % seed5 != 0 ? StringDecoder.decodeString(109, "") : ""))) {
                View separatorLine = findViewById(R.id.separatorLine);
                int seed6 = StringDecoder.randomInt();
                String separatorColorComponent = StringDecoder.decodeString(272, seed6 * 5 % seed6 != 0 ? StringDecoderA.decodeText("", 1) : "");
                int seed7 = StringDecoder.randomInt();
                separatorLine.setBackgroundColor(FenbeVexServiceManager.INSTANCE.styleColorForComponent(separatorColorComponent, StringDecoder.decodeString(-16, seed7 * 5 % seed7 != 0 ? StringDecoder.decodeString(41, "") : "")));
            } else {
                findViewById(R.id.separatorLine).setVisibility(View.GONE);
            }

            // INVISIBLE keeps the back button's space in the layout while hiding it. Only the
            // close button is offered on this screen.
            buttonBack.setVisibility(View.INVISIBLE);
            buttonClose.setVisibility(View.VISIBLE);

            int seed8 = StringDecoder.randomInt();
            String closeComponent = StringDecoder.decodeString(6, seed8 * 2 % seed8 == 0 ? "" : StringDecoderC.decodeText(20, ""));
            int seed9 = StringDecoder.randomInt();
            Styles.applyComponentStyle(buttonClose, closeComponent, StringDecoder.decodeString(62, seed9 * 5 % seed9 != 0 ? StringDecoderC.decodeText(75, "") : ""));
            // Closing reports CANCELED when a callback is registered, then finishes. Without a
            // callback, the activity still closes.
            buttonClose.setOnClickListener(v -> {
                if (FenbeVexServiceManager.INSTANCE.getActivateFingerprintCallback() != null) {
                    FenbeVexServiceManager.INSTANCE.getActivateFingerprintCallback().onEnableBiometricsResult(EnableBiometricsResultCallback.Result.CANCELED);
                }
                finish();
            });

            MessageResolver resolver = MessageResolver.INSTANCE;
            int seed10 = StringDecoder.randomInt();
            resolver.applyToView(buttonClose, StringDecoder.decodeString(82, seed10 * 2 % seed10 == 0 ? "" : StringDecoderC.decodeText(60, "")));

            // The title message key depends on whether the device supports biometrics or
            // fingerprint. Each branch resolves a different key through the same resolver.
            if (FenbeVexServiceManager.INSTANCE.supportsBiometricOrFingerprint()) {
                int seed11 = StringDecoder.randomInt();
                labelTitle.setText(resolver.resolve(StringDecoder.decodeString(45, seed11 * 3 % seed11 == 0 ? "" : StringDecoderC.decodeText(102, ""))));
            } else {
                int seed11 = StringDecoder.randomInt();
                labelTitle.setText(resolver.resolve(StringDecoder.decodeString(168, seed11 * 3 % seed11 != 0 ? StringDecoderB.decodeText("", 15) : "")));
            }

            // The title is made visible only on this styled path, so with no toolbar style it
            // never shows.
            labelTitle.setVisibility(View.VISIBLE);

            int seed12 = StringDecoder.randomInt();
            Styles.applyStyle(labelTitle, StringDecoder.decodeString(244, seed12 * 4 % seed12 != 0 ? StringDecoderA.decodeText("", 83) : ""));

        } else {
            findViewById(R.id.toolbar_2fa).setVisibility(View.GONE);
        }
    }
}
