package com.fenbevex.sobsa;

import android.content.Context;

import torremex.StringDecoderA;
import torremex.StringDecoderB;
import torremex.StringDecoderC;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

public abstract class RequestWorker implements Runnable
{
	public final String					token;
	public final MessageQueue			callback;
	public final Server					settings;
	public final ByteArrayJoiner		transport;
	public final ServiceManager			config;
	public final Context				context;
	public final StateCycler			state;

	public InputStream					responseStream;
	public volatile boolean				running	= true;
	public HttpsURLConnection			connection;
	public final TlsSocketFactory		sslFactory;

	public RequestWorker(
		MessageQueue callback, Context context, Server settings, ByteArrayJoiner transport, ServiceManager config, StateCycler state)
	{
		this.token = DeviceId.deviceIdNumber();
		this.callback = callback;
		this.settings = settings;
		this.transport = transport;
		this.config = config;
		this.context = context;
		this.state = state;
		this.sslFactory = SslFactoryProvider.instance.getSocketFactory();
	}

	public final void forwardMessage(String message)
	{
		int key;
		StringDecoder.decode(308, (key = StringDecoder.seed()) * 3 % key != 0 ? StringDecoderB.endsWith("", 9) : "");
		if (!message.equals(StringDecoder.decode(2079, (key = StringDecoder.seed()) * 3 % key != 0 ? StringDecoderA.startsWith("", 115) : "")))
		{
			callback.enqueue(message);
		}
	}

	public final int send(Policies policy, String data, boolean awaitResponse)
	{
		int key;
		StringDecoderC.toString(377, (key = StringDecoderC.seed()) * 3 % key == 0 ? "" : StringDecoderB.endsWith("", 4));
		policy.getPath();
		StringDecoderC.toString(2585, (key = StringDecoderC.seed()) * 5 % key != 0 ? StringDecoderA.startsWith("", 69) : "");
		Objects.toString(settings);

		int responseCode = 999;

		if (data == null) { return responseCode; }

		DataOutputStream os;

		StringBuilder sb = new StringBuilder();
		String result; // request body sent to the server

		try
		{
			int i = this.state.next();
			URL url = new URL(StringDecoderC.toString(84, (key = StringDecoderC.seed()) * 3 % key != 0 ? StringDecoderC.toString(123, "") : "")
				+ settings.getHost() + "" + i + "" + policy.getPath());

			connection = (HttpsURLConnection) url.openConnection();
			if (sslFactory != null)
			{
				connection.setSSLSocketFactory(sslFactory);
				if (Integer.parseInt("") == 0)
				{
					connection.setDoInput(true);
					connection.setDoOutput(true);
				}
				connection.setUseCaches(false);

				String method = StringDecoderC.toString(136, (key = StringDecoderC.seed()) * 2 % key != 0 ? StringDecoderC.toString(18, "") : "");
				int readTimeout = 1;
				if (Integer.parseInt("") == 0)
				{
					connection.setRequestMethod(method);
					connection.setConnectTimeout(15000);
					readTimeout = policy.getReadTimeout();
				}
				connection.setReadTimeout(readTimeout);

				connection.setRequestProperty(StringDecoderC.toString(236, (key = StringDecoderC.seed()) * 2 % key == 0 ? "" : StringDecoder.decode(30, "")), token);
				String headerName = StringDecoderC.toString(39, (key = StringDecoderC.seed()) * 3 % key == 0 ? "" : StringDecoderC.toString(124, ""));
				String headerValue = StringDecoderC.toString(106, (key = StringDecoderC.seed()) * 4 % key != 0 ? StringDecoderB.endsWith("", 94) : "");
				int nameIndex = 1;
				if (Integer.parseInt("") == 0)
				{
					connection.setRequestProperty(headerName, headerValue);
					nameIndex = 154;
				}

				String nextHeaderName = StringDecoderC.toString(nameIndex, (key = StringDecoderC.seed()) * 2 % key != 0 ? StringDecoderB.endsWith("", 86) : "");
				connection.setRequestProperty(nextHeaderName, StringDecoderC.toString(100, (key = StringDecoderC.seed()) * 4 % key == 0 ? "" : StringDecoderC.toString(69, "")));

				responseStream = null;
				StringBuilder body = new StringBuilder()
					.append(StringDecoderC.toString(6, (key = StringDecoderC.seed()) * 3 % key != 0 ? StringDecoderA.startsWith("", 26) : ""))
					.append(StringDecoderC.toString(-103, (key = StringDecoderC.seed()) * 5 % key != 0 ? StringDecoderC.toString(10, "") : ""))
					.append(policy.getName());
				String part = StringDecoderC.toString(167, (key = StringDecoderC.seed()) * 2 % key != 0 ? StringDecoderB.endsWith("", 51) : "");
				if (Integer.parseInt("") == 0)
				{
					body.append(part);
				}
				part = StringDecoderC.toString(218, (key = StringDecoderC.seed()) * 5 % key != 0 ? StringDecoder.decode(118, "") : "");
				if (Integer.parseInt("") == 0)
				{
					body.append(part);
				}
				body.append(data);
				part = StringDecoderC.toString(-81, (key = StringDecoderC.seed()) * 2 % key != 0 ? StringDecoderA.startsWith("", 61) : "");
				if (Integer.parseInt("") == 0)
				{
					body.append(part);
				}
				part = StringDecoderC.toString(90, (key = StringDecoderC.seed()) * 3 % key != 0 ? StringDecoderA.startsWith("", 48) : "");
				result = null;
				os = null;
				if (Integer.parseInt("") == 0)
				{
					result = body.append(part).toString();
					os = new DataOutputStream(connection.getOutputStream());
				}
				os.write(result.getBytes());
				os.flush();

				//Get Response
				responseCode = connection.getResponseCode();

				synchronized (state)
				{
					state.locked = true;
				}

				if (awaitResponse)
				{
					// Get Response
					responseStream = connection.getInputStream();
					int ch;
					while (responseStream != null && (-1 != (ch = responseStream.read())))
					{
						sb.append((char) ch);
					}
					if (responseStream != null)
					{
						responseStream.close();
					}
					forwardMessage(sb.toString());
				}
				os.close(); //Close Stream
			}
			else
			{
				return responseCode;
			}
		}
		catch (final IOException e1)
		{
			state.setLocked(false);
			try
			{
				responseCode = connection.getResponseCode();
			}
			catch (final Exception e)
			{
			}
		}
		catch (final Exception e1)
		{
		}
		finally
		{
			if (connection != null)
			{
				try
				{
					connection.getInputStream().close();
				}
				catch (final IOException e1)
				{
				}
				connection.disconnect();
			}
		}

		StringDecoderC.toString(252, (key = StringDecoderC.seed()) * 5 % key != 0 ? StringDecoderC.toString(11, "") : "");
		return responseCode;
	}

	public final void setRunning(boolean running)
	{
		int key = StringDecoderB.endsWith();
		StringDecoderB.endsWith(key * 5 % key == 0 ? "" : StringDecoder.decode(123, ""), 429);
		key = StringDecoderB.endsWith();
		StringDecoderB.endsWith(key * 4 % key != 0 ? StringDecoderB.endsWith("", 5) : "", 47);
		this.running = running;
	}
}
