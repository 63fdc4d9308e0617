package com.fenbevex.sobsa;

import android.content.Context;

// Sends the server the public key it asks for: the key in use, or a new key under the next alias.
public final class KeyEnrollTask {
    public final KeyStateStore keys;
    public final ServiceManager session;
    public final String requestId;
    public final ByteArrayJoiner config;
    public final Context context;
    public final KeyRequestType type;

    public KeyEnrollTask(KeyStateStore keys, ServiceManager session, String requestId, ByteArrayJoiner config,
                         Context context, KeyRequestType type) {
        this.keys = keys;
        this.session = session;
        this.requestId = requestId;
        this.config = config;
        this.context = context;
        this.type = type;
    }

    public final void execute() throws Exception {
        KeyHandler signer = this.keys.createCipherHelper();
        if (this.type != KeyRequestType.PRIMARY || !signer.isReady()) {
            this.keys.resolveKey();
            signer.importKeyPair(this.config.iv);
        }
        this.session.verifier.broadcast(this.requestId + ':' + Prefs.getRetryCount(this.context) + ':'
                + KeyedCallable.encode(this.config.iv) + ':' + KeyedCallable.encode(signer.exportPublicKey()));
    }
}
