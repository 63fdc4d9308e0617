package com.fenbevex.sobsa;

import android.content.Context;

public final class CodeVerifier extends BaseChallengeHandler {
    public CodeVerifier(Context context, String message, ServiceManager config) {
        super(context, message, config);
    }

    @Override
    public final void verify(MessageListener handler) throws MessageException, CryptoException {
        super.verify(handler);
        ((AuthCallbackHandler) handler).startVerification(getPart(4));
    }
}
