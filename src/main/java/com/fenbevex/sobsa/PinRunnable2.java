package com.fenbevex.sobsa;

// Ends a PIN change that the server did not answer in time.
public final class PinRunnable2 implements Runnable {
    public final AuthCallbackHandler presenter;

    public PinRunnable2(AuthCallbackHandler authCallbackHandler) {
        this.presenter = authCallbackHandler;
    }

    @Override
    public final void run() {
        if (this.presenter.timeoutPending) {
            this.presenter.timeoutPending = false;
            this.presenter.onTimeout();
        }
    }
}
