package com.fenbevex.sobsa;

import android.content.Context;

public final class WorkerFactory extends BroadcastingTaskSet
{
	public WorkerFactory(RecentItemTracker callback, Context context, ByteArrayJoiner transport, ServiceManager config, StateCycler state)
	{
		super(callback, context, transport, config, state);
	}

	@Override
	public final RequestWorker createTask(MessageQueue token, Context context, Server settings, StateCycler state)
	{
		return new RequestProcessor(new MessageQueue(), context, settings, this.settings, session, token, state);
	}
}
