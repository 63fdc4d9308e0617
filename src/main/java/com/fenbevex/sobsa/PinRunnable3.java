package com.fenbevex.sobsa;

// Ends a enrollment's PIN check that the server did not answer in time.
public final class PinRunnable3 implements Runnable {
    public final AuthCallbackHandler presenter;

    public PinRunnable3(AuthCallbackHandler authCallbackHandler) {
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
