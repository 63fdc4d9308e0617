package com.fenbevex.sobsa;

import android.content.Context;

import torremex.StringDecoderC;

public final class QueueWorker extends RequestWorker
{
	public static final Policies defaultLogger = Policies.LOGGER;

	public QueueWorker(MessageQueue callback, Context context, Server settings, ByteArrayJoiner transport, ServiceManager config, StateCycler state)
	{
		super(callback, context, settings, transport, config, state);
	}

	@Override
	public final void run()
	{
		while (running)
		{
			try
			{
				String entry = (String) callback.queue.take();
				if (Integer.parseInt("") == 0)
				{
					send(defaultLogger, entry, false);
				}
				int key;
				StringDecoderC.toString(7, (key = StringDecoderC.seed()) * 3 % key == 0 ? "" : StringDecoderC.toString(19, ""));
			}
			catch (InterruptedException ie)
			{
				//nothing to do
			}
		}
	}
}
