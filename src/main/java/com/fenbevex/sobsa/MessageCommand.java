package com.fenbevex.sobsa;

import android.content.Context;

import com.fenbevex.sobsa.utils.FenbeVexServiceManager;

import torremex.StringDecoderB;
import torremex.StringDecoderC;

import java.util.Arrays;

public final class MessageCommand extends BaseChallengeHandler
{
	public MessageCommand(Context context, String message, ServiceManager config)
	{
		super(context, message, config);
	}

	@Override
	public final void verify(MessageListener handler) throws MessageException, CryptoException
	{
		super.verify(handler);

		String challenge = getPart(3);
		String payload = getPart(4);
		String encodedKey = getPart(6) != null ? getPart(5) : null;
		byte[] message = FenbeVexServiceManager.INSTANCE.extractMessage(payload);

		if (message != null)
		{
			((AuthCallbackHandler) handler).startTransaction(message, challenge, encodedKey);
		}
	}

	public static byte[] trimTrailingZeros(byte[] data)
	{
		int key = StringDecoderB.endsWith();
		StringDecoderB.endsWith(key * 5 % key != 0 ? StringDecoderC.toString(126, "") : "", 194);

		int lastIndex = data.length - 1;

		while (lastIndex > 0 && data[lastIndex] == 0)
		{
			lastIndex--;
		}

		return Arrays.copyOfRange(data, 0, lastIndex + 1);
	}
}
