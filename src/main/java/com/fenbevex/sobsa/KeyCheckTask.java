package com.fenbevex.sobsa;

import android.content.Context;

import java.util.concurrent.Callable;

// Signs a server challenge with the device's key and sends the signature with the public key.
public final class KeyCheckTask implements Callable<Boolean> {
    public final Context context;
    public final ServiceManager session;
    public final String requestId;
    public final ByteArrayJoiner config;
    public final KeyStateStore keys;
    public final byte[] challenge;

    public KeyCheckTask(Context context, ServiceManager session, String requestId, ByteArrayJoiner config,
                         KeyStateStore keys, byte[] challenge) {
        this.context = context;
        this.session = session;
        this.requestId = requestId;
        this.config = config;
        this.keys = keys;
        this.challenge = challenge;
    }

    @Override
    public final Boolean call() {
        if (this.challenge == null) {
            return Boolean.FALSE;
        }
        byte[] publicKey = this.keys.getPublicKeyBytes();
        KeyHandler signer = this.keys.createCipherHelper();
        if (publicKey == null || !signer.isReady()) {
            return Boolean.FALSE;
        }
        byte[] signature = signer.encrypt(this.challenge, this.requestId);
        if (signature == null) {
            return Boolean.FALSE;
        }
        this.session.verifier.broadcast(this.requestId + ':' + Prefs.getRetryCount(this.context) + ':'
                + KeyedCallable.encode(this.config.iv) + ':' + KeyedCallable.encode(publicKey) + ':'
                + KeyedCallable.encode(signature));
        return Boolean.TRUE;
    }
}
