package com.fenbevex.sobsa;

import android.content.Context;

public final class DataCommand extends BaseChallengeHandler {
    public DataCommand(Context context, String str, ServiceManager serviceManager) {
        super(context, str, serviceManager);
    }

    @Override
    public final void verify(MessageListener listener) throws MessageException, CryptoException {
        super.verify(listener);
        String part = getPart(4);
        ((AuthCallbackHandler) listener).signWithKey(part, getPart(3));
    }
}
