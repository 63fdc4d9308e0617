package com.fenbevex.sobsa;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenbevex.sobsa.utils.FenbeVexServiceManager;

import torremex.StringDecoderA;
import torremex.StringDecoderB;
import torremex.StringDecoderC;

public class TwoFaErrorDialogFragment extends BaseDialog {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_fragment_2fa_error, viewGroup, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            int seed = StringDecoder.nextSeed();
            String backgroundSpec = StringDecoder.decodeString(6, seed * 2 % seed != 0 ? StringDecoderB.decode("", 34) : "");
            int seed2 = StringDecoder.nextSeed();
            String borderSpec = StringDecoder.decodeString(254,
                    seed2 * 2 % seed2 != 0 ? StringDecoder.decodeString(41, "")
                    : "");
            int seed3 = StringDecoder.nextSeed();
            GradientDrawable backgroundDrawable = Styles.createBackground(backgroundSpec, borderSpec,
                    StringDecoder.decodeString(50, seed3 * 3 % seed3 != 0 ? StringDecoderB.decode("", 79) : ""));
            getDialog().getWindow().setBackgroundDrawable(backgroundDrawable);
        }
        TextView header = inflate.findViewById(R.id.header);
        int headerSeed = StringDecoder.nextSeed();
        Styles.applyText(header, StringDecoder.decodeString(186, headerSeed * 3 % headerSeed == 0 ? "" : StringDecoderC.decode(8, "")));
        TextView message = inflate.findViewById(R.id.message_text);
        int messageSeed = StringDecoder.nextSeed();
        Styles.applyText(message,
                StringDecoder.decodeString(32,
                messageSeed * 2 % messageSeed != 0
                ? StringDecoder.decodeString(67,
                "")
                : ""));
        Button okButton = inflate.findViewById(R.id.ok_button);
        int buttonSeed = StringDecoder.nextSeed();
        Styles.applyText(okButton, StringDecoder.decodeString(41, buttonSeed * 3 % buttonSeed != 0 ? StringDecoderC.decode(46, "") : ""));
        FenbeVexServiceManager session = FenbeVexServiceManager.INSTANCE;
        MessageResolver resolver;
        int buttonKey;
        String buttonSource;
        if (!session.isBiometricAvailable()) {
            if (session.supportsBiometricOrFingerprint()) {
                resolver = MessageResolver.DEFAULT;
                int seed3 = StringDecoder.nextSeed();
                header.setText(resolver.resolve(StringDecoder.decodeString(6,
                        seed3 * 2 % seed3 == 0 ? ""
                        : StringDecoderB.decode("", 106))));
                int seed4 = StringDecoder.nextSeed();
                message.setText(resolver.resolve(StringDecoder.decodeString(362,
                        seed4 * 4 % seed4 != 0 ? StringDecoderC.decode(41, "")
                        : "")));
                int seed5 = StringDecoder.nextSeed();
                int check = seed5 * 5 % seed5;
                buttonKey = -100;
                if (check != 0) {
                    buttonSource = StringDecoderA.decode("", 94);
                } else {
                    buttonSource = "";
                }
            } else {
                resolver = MessageResolver.DEFAULT;
                int seed3 = StringDecoder.nextSeed();
                header.setText(resolver.resolve(StringDecoder.decodeString(1323,
                        seed3 * 5 % seed3 != 0
                        ? StringDecoderA.decode("", 65)
                        : "")));
                int seed4 = StringDecoder.nextSeed();
                message.setText(resolver.resolve(StringDecoder.decodeString(-11,
                        seed4 * 4 % seed4 != 0 ? StringDecoderB.decode("", 69)
                        : "")));
                int seed5 = StringDecoder.nextSeed();
                int check = seed5 * 3 % seed5;
                buttonKey = 170;
                if (check == 0) {
                    buttonSource = "";
                } else {
                    buttonSource = StringDecoderB.decode("", 114);
                }
            }
        } else {
            boolean supportsBiometricOrFingerprint = session.supportsBiometricOrFingerprint();
            resolver = MessageResolver.DEFAULT;
            if (!supportsBiometricOrFingerprint) {
                int seed3 = StringDecoder.nextSeed();
                header.setText(resolver.resolve(StringDecoder.decodeString(4,
                        seed3 * 3 % seed3 != 0 ? StringDecoderA.decode("", 53)
                        : "")));
                int seed4 = StringDecoder.nextSeed();
                message.setText(resolver.resolve(StringDecoder.decodeString(120,
                        seed4 * 5 % seed4 != 0 ? StringDecoder.decodeString(58, "")
                        : "")));
                int seed5 = StringDecoder.nextSeed();
                int check = seed5 * 3 % seed5;
                buttonKey = 236;
                if (check != 0) {
                    buttonSource = StringDecoderA.decode("", 1);
                } else {
                    buttonSource = "";
                }
            } else {
                int seed3 = StringDecoder.nextSeed();
                header.setText(resolver.resolve(StringDecoder.decodeString(142,
                        seed3 * 3 % seed3 != 0 ? StringDecoderC.decode(123, "")
                        : "")));
                int seed4 = StringDecoder.nextSeed();
                message.setText(resolver.resolve(StringDecoder.decodeString(130,
                        seed4 * 3 % seed4 != 0 ? StringDecoderA.decode("", 43)
                        : "")));
                int seed5 = StringDecoder.nextSeed();
                int check = seed5 * 2 % seed5;
                buttonKey = 188;
                if (check == 0) {
                    buttonSource = "";
                } else {
                    buttonSource = StringDecoderB.decode("", 121);
                }
            }
        }
        okButton.setText(resolver.resolve(StringDecoder.decodeString(buttonKey, buttonSource)));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TwoFaErrorDialogFragment.this.dismiss();
                ((ParentScreen) TwoFaErrorDialogFragment.this.getTargetFragment()).notifyResult(false);
            }
        });
        return inflate;
    }
}
