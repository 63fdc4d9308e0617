package com.fenbevex.sobsa;

import android.content.Context;

public abstract class BroadcastingTaskSet extends TaskSet
{
	public BroadcastingTaskSet(MessageQueue token, Context context, ByteArrayJoiner transport, ServiceManager config, StateCycler state)
	{
		super(token, context, transport, config, state);
	}

	public final void broadcast(String token)
	{
		for (RequestWorker worker : tasks)
		{
			worker.forwardMessage(token);
		}
	}
}
