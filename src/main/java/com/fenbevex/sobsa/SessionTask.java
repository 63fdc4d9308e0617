package com.fenbevex.sobsa;

import android.util.Base64;

// Answers a server request with a status: request id, counter, device identifier and status.
public final class SessionTask implements Runnable {
    public final ServiceManager session;
    public final String requestId;
    public final byte[] identifier;
    public final int counter;
    public final String status;

    public SessionTask(ServiceManager session, String requestId, byte[] identifier, int counter, String status) {
        this.session = session;
        this.requestId = requestId;
        this.identifier = identifier;
        this.counter = counter;
        this.status = status;
    }

    @Override
    public final void run() {
        this.session.verifier.broadcast(this.requestId + ':' + this.counter + ':'
                + new String(Base64.encode(this.identifier, Base64.NO_WRAP)) + ':' + this.status);
    }
}
