package com.fenbevex.sobsa;

import android.content.Context;

import com.fenbevex.sobsa.utils.FenbeVexServiceManager;

public final class DecodeCommand extends BaseChallengeHandler {
    public DecodeCommand(Context context, String str, ServiceManager serviceManager) {
        super(context, str, serviceManager);
    }

    @Override
    public final void verify(MessageListener listener) throws MessageException, CryptoException {
        super.verify(listener);
        String part = getPart(4);
        if (part != null && !part.isEmpty()) {
            byte[] bytes = FenbeVexServiceManager.INSTANCE.extractMessage(part);
            part = new String(bytes);
        }
        ((AuthCallbackHandler) listener).authenticate(part, getPart(3));
    }
}
