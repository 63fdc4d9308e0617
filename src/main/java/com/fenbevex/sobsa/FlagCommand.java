package com.fenbevex.sobsa;

import android.content.Context;
import android.util.Base64;

public final class FlagCommand extends BaseChallengeHandler
{
	public FlagCommand(Context context, String message, ServiceManager config)
	{
		super(context, message, config);
	}

	@Override
	public final void verify(MessageListener handler) throws MessageException, CryptoException
	{
		super.verify(handler);

		byte[] bytes = Base64.decode(getPart(4), Base64.NO_WRAP);

		boolean stash = (bytes[0] & 1) == 1;

		String hash = getPart(3);

		((AuthCallbackHandler) handler).enrollWhenReady(hash, stash);
	}
}
