package com.fenbevex.sobsa;

// Ends a PIN check, PIN change or enrolment that the server did not answer in time.
public final class PinRunnable implements Runnable {
    public final AuthCallbackHandler presenter;

    public PinRunnable(AuthCallbackHandler authCallbackHandler) {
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
