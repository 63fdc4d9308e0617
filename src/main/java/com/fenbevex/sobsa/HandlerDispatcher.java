package com.fenbevex.sobsa;

import android.os.Handler;
import android.os.Message;

public abstract class HandlerDispatcher
{
	public final Handler handler;

	public HandlerDispatcher(Handler handler)
	{
		this.handler = handler;
	}

	public final void dispatch(Payload payload)
	{
		if (handler != null)
		{
			Message message = new Message();
			message.obj = payload;
			handler.sendMessage(message);
		}
	}
}
