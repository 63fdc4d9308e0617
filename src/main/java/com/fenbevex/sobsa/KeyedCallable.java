package com.fenbevex.sobsa;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.util.concurrent.Callable;

// Sends a PIN for the server to check: device id, counter and the session's key sealed under the PIN.
public final class KeyedCallable implements Callable<Boolean> {
    public final ServiceManager session;
    public final String message;

    public KeyedCallable(ServiceManager session, byte[] counter, byte[] deviceId, ByteArrayJoiner config, String pin)
            throws GeneralSecurityException {
        this.session = session;
        byte[] sealed = AesCrypto.crypt(pin, config.mac, true);
        this.message = encode(deviceId) + ':' + encode(counter) + ':' + encode(sealed);
    }

    public static String encode(byte[] bytes) {
        return new String(Base64.encode(bytes, Base64.NO_WRAP));
    }

    @Override
    public final Boolean call() {
        this.session.verifier.broadcast(this.message);
        return Boolean.TRUE;
    }
}
