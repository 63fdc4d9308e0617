/*
 * Handles a broadcast that carries a result code for a pending prompt. It cancels the host's
 * timeout task, then hands the cleanup to the host's progress dialog through runAfterShown. That
 * cleanup dismisses the dialog, clears the shown flag, passes the code to the host and finishes
 * the prompt.
 */
package com.fenbevex.sobsa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import torremex.StringDecoderC;

public final class DialogResultReceiver extends BroadcastReceiver {
    private static final boolean assertionsDisabled = true;
    public final PromptHost host;

    public DialogResultReceiver(PromptHost host) {
        this.host = host;
    }

    @Override
    public final void onReceive(Context context, final Intent intent) {
        final int resultCode;
        if (!assertionsDisabled && intent.getExtras() == null) {
            throw new AssertionError();
        }
        Bundle extras = intent.getExtras();
        int random = StringDecoderC.randomInt();
        String string = StringDecoderC.toString(-83, (random * 3) % random != 0 ? StringDecoderC.toString(11, "") : "");
        Handler handler;
        PromptHost currentHost;
        if (Integer.parseInt("") != 0) {
            handler = null;
            resultCode = 1;
            currentHost = null;
        } else {
            resultCode = extras.getInt(string, 0);
            currentHost = this.host;
            handler = currentHost.handler;
        }
        // Removing the timeout callback first keeps the host's timeout task from also acting on a
        // prompt that already has a result.
        handler.removeCallbacks(currentHost.timeoutTask);
        PromptHost promptHost = this.host;
        ((Dispatcher) promptHost.progressDialog).runAfterShown(promptHost.result, () -> {
            this.host.progressDialog.dismiss();
            PromptHost resultHost = this.host;
            // dialogShown is cleared before handleResult runs, so the host treats the dialog as
            // gone while it handles the code. finishPrompt comes last.
            resultHost.dialogShown = false;
            resultHost.handleResult(resultCode);
            PromptHost.finishPrompt(this.host);
        });
    }
}
