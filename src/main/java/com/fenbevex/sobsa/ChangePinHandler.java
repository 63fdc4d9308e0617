package com.fenbevex.sobsa;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenbevex.sobsa.app.views.ChangePinActivity;

public final class ChangePinHandler extends Handler {
    public final AuthCallbackHandler presenter;

    public ChangePinHandler(AuthCallbackHandler authCallbackHandler, Looper looper) {
        super(looper);
        this.presenter = authCallbackHandler;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        AuthCallbackHandler authCallbackHandler;
        Runnable lambda;
        Object obj = message.obj;
        if (obj == SaveResult.FAILURE) {
            authCallbackHandler = this.presenter;
            final AuthCallbackHandler authCallbackHandler2 = this.presenter;
            lambda = new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    AuthCallbackHandler authCallbackHandler3 = authCallbackHandler2;
                    if (authCallbackHandler3.changePinCallback != null) {
                        synchronized (authCallbackHandler3.lock) {
                            ((ChangePinActivity) authCallbackHandler2.changePinCallback).onPinChangeFailure();
                            authCallbackHandler2.changePinCallback = null;
                        }
                    }
                }
            };
        } else {
            if (obj != SaveResult.SUCCESS || this.presenter.changePinCallback == null) {
                return;
            }
            authCallbackHandler = this.presenter;
            final AuthCallbackHandler authCallbackHandler3 = this.presenter;
            lambda = new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    synchronized (authCallbackHandler3.lock) {
                        ((ChangePinActivity) authCallbackHandler3.changePinCallback).onPinChangeSuccess();
                        authCallbackHandler3.changePinCallback = null;
                    }
                }
            };
        }
        authCallbackHandler.getClass();
        AuthCallbackHandler.runOnMainThread(lambda);
    }
}
