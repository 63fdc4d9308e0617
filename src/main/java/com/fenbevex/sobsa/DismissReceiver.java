/*
 * Reacts to a dismissal broadcast by deferring all of its work through the host's progress dialog
 * runAfterShown. Inside that callback it dismisses the progress dialog, clears the shown flag,
 * cancels the host's timeout task and dismisses the host. It then reads an integer reason from the
 * intent extras. The reason picks one of three sets of decoded strings, and the chosen set is
 * shown in a TwoFactorErrorDialog on the host's parent fragment manager, with the default config
 * and the host's dialog callback.
 */
package com.fenbevex.sobsa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import torremex.StringDecoderA;
import torremex.StringDecoderB;
import torremex.StringDecoderC;

public final class DismissReceiver extends BroadcastReceiver {
    private static final boolean assertionsDisabled = true;
    public final PromptHost host;

    public DismissReceiver(PromptHost host) {
        this.host = host;
    }

    @Override
    public final void onReceive(Context context, final Intent intent) {
        PromptHost promptHost = this.host;
        ((Dispatcher) promptHost.progressDialog).runAfterShown(promptHost.result, () -> {
            PromptHost currentHost = this.host;
            int parseInt = Integer.parseInt("");
            FragmentManager manager = null;
            int i = 0;
            DismissReceiver dismissReceiver;
            if (parseInt != 0) {
                dismissReceiver = null;
            } else {
                // The progress dialog is dismissed and the flag cleared before the host fragment
                // itself is dismissed below.
                currentHost.progressDialog.dismiss();
                this.host.dialogShown = false;
                dismissReceiver = this;
            }
            // Cancelling the timeout task here keeps it from firing for a prompt whose host is
            // being dismissed.
            dismissReceiver.host.handler.removeCallbacks(this.host.timeoutTask);
            this.host.dismiss();
            // assertionsDisabled is true, so this check never throws. A null extras bundle is not
            // caught here.
            if (!assertionsDisabled && intent.getExtras() == null) {
                throw new AssertionError();
            }
            Bundle extras = intent.getExtras();
            int random = StringDecoder.randomInt();
            // The reason defaults to 0 when the key is absent.
            int result = extras.getInt(StringDecoder.decodeString(186,
                    random * 5 % random != 0 ? StringDecoderC.toString(58, "") : ""), 0);
            int i2 = 62;
            int i3 = 1;
            PromptHost dialogHost;
            String decodeString;
            String decodeString2;
            String decodeString3;
            ConfigHolder configHolder;
            // A reason of 1 takes the last branch and 2 takes the middle one. Every other value,
            // including the default 0, takes the first. Each branch fills the same three strings
            // from its own decode arguments and picks the parent fragment manager of the same
            // host.
            if (result != 1) {
                if (result != 2) {
                    manager = this.host.getParentFragmentManager();
                    int random2 = StringDecoder.randomInt();
                    decodeString = StringDecoder.decodeString(112,
                            random2 * 3 % random2 != 0 ? StringDecoder.decodeString(26, "") : "");
                    int random3 = StringDecoder.randomInt();
                    decodeString2 = StringDecoder.decodeString(246,
                            random3 * 4 % random3 == 0 ? "" : StringDecoderB.endsWith("", 92));
                    int random4 = StringDecoder.randomInt();
                    decodeString3 = StringDecoder.decodeString(64,
                            random4 * 4 % random4 != 0 ? StringDecoder.decodeString(112, "") : "");
                    configHolder = ConfigHolder.DEFAULT;
                    dialogHost = this.host;
                } else {
                    manager = this.host.getParentFragmentManager();
                    int random2 = StringDecoder.randomInt();
                    decodeString = StringDecoder.decodeString(70,
                            random2 * 4 % random2 != 0 ? StringDecoderC.toString(68, "") : "");
                    int random3 = StringDecoder.randomInt();
                    decodeString2 = StringDecoder.decodeString(32,
                            random3 * 3 % random3 == 0 ? "" : StringDecoder.decodeString(1, ""));
                    int random4 = StringDecoder.randomInt();
                    decodeString3 = StringDecoder.decodeString(232,
                            random4 * 4 % random4 != 0 ? StringDecoder.decodeString(62, "") : "");
                    configHolder = ConfigHolder.DEFAULT;
                    dialogHost = this.host;
                }
            } else {
                DialogFragment fragment = this.host;
                if (Integer.parseInt("") != 0) {
                    i2 = 0;
                } else {
                    manager = fragment.getParentFragmentManager();
                    i = 21;
                    i3 = 83;
                }
                // On this path the decode argument is derived rather than written out: 83 + 21 +
                // 62 gives 166 for the first string.
                int i4 = i3 + i + i2;
                int random2 = StringDecoder.randomInt();
                decodeString = StringDecoder.decodeString(i4,
                        random2 * 5 % random2 != 0 ? StringDecoderC.toString(87, "") : "");
                int random3 = StringDecoder.randomInt();
                decodeString2 = StringDecoder.decodeString(282,
                        random3 * 5 % random3 == 0 ? "" : StringDecoderA.startsWith("", 94));
                int random4 = StringDecoder.randomInt();
                decodeString3 = StringDecoder.decodeString(306,
                        random4 * 2 % random4 != 0 ? StringDecoderA.startsWith("", 60) : "");
                configHolder = ConfigHolder.DEFAULT;
                dialogHost = this.host;
            }
            // Every branch passes ConfigHolder.DEFAULT and the host's dialog callback. Only the
            // three strings differ from one reason to another.
            TwoFactorErrorDialog.show(manager, decodeString, decodeString2, decodeString3, configHolder, dialogHost.dialogCallback);
        });
    }
}
