/*
 * Shows one of five dialog fragments chosen by an AuthMode, replacing any dialog already shown
 * under that mode's tag. showDefaultDialog is a shortcut for AuthMode.MESSAGE with only a headline
 * and message. showDialog begins a transaction, removes the earlier fragment with the same tag,
 * adds a back-stack entry, builds the fragment and its argument Bundle for the mode, and lets
 * DialogFragment.show commit it all.
 */
package com.fenbevex.sobsa;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import torremex.StringDecoderB;

public abstract class DialogFactory {

    public static DialogFragment showDefaultDialog(FragmentManager fragmentManager, String headline, String message) {
        return showDialog(fragmentManager, AuthMode.MESSAGE, null, headline, message, null, false);
    }

    public static DialogFragment showDialog(final FragmentManager fragmentManager, AuthMode authMode, Fragment targetFragment, String headline, String message, ParsedPair transactionDetails, boolean isFingerprint) {
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The lookup uses the mode's tag, so two calls with the same mode never stack two dialogs,
        // while different modes can be shown side by side.
        Fragment prevDialog = fragmentManager.findFragmentByTag(authMode.tag);
        if (prevDialog != null) {
            fragmentTransaction.remove(prevDialog);
        }
        fragmentTransaction.addToBackStack(null);
        DialogFragment dialog;
        Bundle arguments;
        // The switch is on ordinal position, so reordering the AuthMode constants changes which
        // fragment each mode shows; an ordinal above 4 reaches the default branch and throws.
        switch (authMode.ordinal()) {
            case 4:
                dialog = new ProgressDialogFragment();
                break;
            case 3:
                dialog = new TwoFaErrorDialogFragment();
                // Request code 0 is passed with the target, letting the error dialog reach the
                // caller's fragment through getTargetFragment.
                dialog.setTargetFragment(targetFragment, 0);
                break;
            case 2:
                dialog = new DialogLauncher();
                arguments = new Bundle();
                // Argument keys are computed at run time, and the fragment receiving the Bundle
                // must read it with the same keys.
                arguments.putString(StringDecoderB.endsWith("", 178), message);
                arguments.putSerializable(StringDecoderB.endsWith("", 110), transactionDetails);
                arguments.putBoolean(StringDecoderB.endsWith("", 168), isFingerprint);
                dialog.setArguments(arguments);
                break;
            case 1:
                dialog = new PromptHost();
                arguments = new Bundle();
                arguments.putSerializable(StringDecoderB.endsWith("", 68), transactionDetails);
                arguments.putBoolean(StringDecoderB.endsWith("", 242), isFingerprint);
                dialog.setArguments(arguments);
                break;
            case 0:
                dialog = new Dispatcher();
                Bundle args = new Bundle();
                args.putString(StringDecoderB.endsWith("", -14), headline);
                args.putString(StringDecoderB.endsWith("", 94), message);
                dialog.setArguments(args);
                break;
            default:
                throw new RuntimeException(StringDecoderB.endsWith("", -54));
        }

        // show(transaction, tag) adds the fragment and commits, so the removal, back-stack entry
        // and new dialog all take effect in one commit; the tag set here is what the next call
        // looks up.
        dialog.show(fragmentTransaction, authMode.tag);
        return dialog;
    }
}
