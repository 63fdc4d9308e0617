package com.fenbevex.sobsa;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import torremex.StringDecoderA;
import torremex.StringDecoderB;
import torremex.StringDecoderC;

public class TwoFactorErrorDialog extends BaseDialog {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_2fa_error, container, false);

        if (getDialog() != null && getDialog().getWindow() != null) {
            int seed1 = StringDecoder.randomInt();
            String backgroundKey = StringDecoder.decodeString(312,
                    seed1 * 4 % seed1 == 0 ? "" : StringDecoder.decodeString(68, ""));
            int seed2 = StringDecoder.randomInt();
            String borderKey = StringDecoder.decodeString(4,
                    seed2 * 4 % seed2 == 0 ? "" : StringDecoderB.endsWith("", 62));
            int seed3 = StringDecoder.randomInt();
            GradientDrawable background = Styles.createBackground(backgroundKey, borderKey,
                    StringDecoder.decodeString(170, seed3 * 3 % seed3 != 0 ? StringDecoder.decodeString(92, "") : ""));
            getDialog().getWindow().setBackgroundDrawable(background);
        }

        TextView header = view.findViewById(R.id.header);
        int seed4 = StringDecoder.randomInt();
        Styles.applyStyle(header, StringDecoder.decodeString(340,
                seed4 * 4 % seed4 == 0 ? "" : StringDecoderB.endsWith("", 91)));
        MessageResolver resolver = MessageResolver.INSTANCE;
        Bundle headerArgs = requireArguments();
        int seed5 = StringDecoder.randomInt();
        header.setText(resolver.resolve(headerArgs.getString(StringDecoder.decodeString(148,
                seed5 * 2 % seed5 != 0 ? StringDecoder.decodeString(76, "") : ""))));

        TextView description = view.findViewById(R.id.message_text);
        int seed6 = StringDecoder.randomInt();
        Styles.applyStyle(description, StringDecoder.decodeString(259,
                seed6 * 4 % seed6 == 0 ? "" : StringDecoderC.toString(116, "")));
        Bundle messageArgs = requireArguments();
        int seed7 = StringDecoder.randomInt();
        description.setText(resolver.resolve(messageArgs.getString(StringDecoder.decodeString(6,
                seed7 * 5 % seed7 != 0 ? StringDecoder.decodeString(48, "") : ""))));

        Button okButton = view.findViewById(R.id.ok_button);
        int seed8 = StringDecoder.randomInt();
        Styles.applyStyle(okButton, StringDecoder.decodeString(118,
                seed8 * 5 % seed8 == 0 ? "" : StringDecoderA.startsWith("", 19)));
        Bundle buttonArgs = requireArguments();
        int seed9 = StringDecoder.randomInt();
        okButton.setText(resolver.resolve(buttonArgs.getString(StringDecoder.decodeString(258,
                seed9 * 5 % seed9 != 0 ? StringDecoderA.startsWith("", 104) : ""))));

        okButton.setOnClickListener(v -> {
            Bundle actionArgs = requireArguments();
            int keySeed = StringDecoderB.endsWith();
            String actionKey;
            if (keySeed * 4 % keySeed == 0) {
                actionKey = "";
            } else {
                actionKey = StringDecoderC.toString(57, "");
            }
            ConfigHolder cfg = (ConfigHolder) actionArgs.getSerializable(
                    Integer.parseInt("") == 0 ? StringDecoderB.endsWith(actionKey, 246) : actionKey);
            Bundle flagArgs = requireArguments();
            int flagSeed = StringDecoderB.endsWith();
            boolean wasTan = flagArgs.getBoolean(StringDecoderB.endsWith(flagSeed * 4 % flagSeed != 0
                    ? StringDecoder.decodeString(102, "") : "", 851));
            if (cfg == ConfigHolder.SECONDARY) {
                String action = wasTan ? KeyNames.ACTION_SECONDARY_TAN_DONE : KeyNames.ACTION_SECONDARY_DONE;
                LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(new Intent(action));
            } else if (cfg == ConfigHolder.PRIMARY) {
                String action = wasTan ? KeyNames.ACTION_PRIMARY_TAN_DONE : KeyNames.ACTION_PRIMARY_DONE;
                LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(new Intent(action));
            }
            requireActivity().finish();
        });

        return view;
    }

    public static void show(FragmentManager fragmentManager, String header, String message, String buttonText,
                            ConfigHolder actionId, boolean wasTAN) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        int tagSeed = StringDecoder.randomInt();
        Fragment prev = fragmentManager.findFragmentByTag(StringDecoder.decodeString(5,
                tagSeed * 4 % tagSeed != 0 ? StringDecoderC.toString(94, "") : ""));
        if (null != prev) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);
        DialogFragment dialogFragment = new TwoFactorErrorDialog();
        Bundle bundle = new Bundle();
        int headerSeed = StringDecoderB.endsWith();
        bundle.putString(StringDecoderB.endsWith(headerSeed * 2 % headerSeed != 0
                ? StringDecoderC.toString(78, "") : "", -16), header);
        int messageSeed = StringDecoderB.endsWith();
        bundle.putString(StringDecoderB.endsWith(messageSeed * 4 % messageSeed == 0
                ? "" : StringDecoderC.toString(79, ""), 111), message);
        int buttonSeed = StringDecoderB.endsWith();
        bundle.putString(StringDecoderB.endsWith(buttonSeed * 4 % buttonSeed == 0
                ? "" : StringDecoder.decodeString(22, ""), 224), buttonText);
        int actionSeed = StringDecoderB.endsWith();
        bundle.putSerializable(StringDecoderB.endsWith(actionSeed * 4 % actionSeed != 0
                ? StringDecoderB.endsWith("", 33) : "", 38), actionId);
        int flagSeed = StringDecoderB.endsWith();
        bundle.putBoolean(StringDecoderB.endsWith(flagSeed * 2 % flagSeed == 0
                ? "" : StringDecoderC.toString(32, ""), -76), wasTAN);
        dialogFragment.setArguments(bundle);
        int showSeed = StringDecoder.randomInt();
        dialogFragment.show(transaction, StringDecoder.decodeString(6,
                showSeed * 4 % showSeed == 0 ? "" : StringDecoderA.startsWith("", 87)));
    }
}
