package com.fenbevex.sobsa;

import android.content.Context;

public final class SecretHandler extends BaseChallengeHandler {
    public SecretHandler(Context context, String key, ServiceManager mc) {
        super(context, key, mc);
    }

    @Override
    public final void verify(MessageListener m) throws MessageException, CryptoException {
        super.verify(m);
        String secret = getPart(3);
        ((AuthCallbackHandler) m).notifyTwoFactorRequired(secret);
    }
}
