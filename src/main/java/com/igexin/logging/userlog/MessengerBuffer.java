/*
 * Forwards debug log text to another component through an Android Messenger, buffering it until
 * that component registers. A WHAT_REGISTER message supplies the replyTo messenger; from then on
 * each log call is sent at once as a WHAT_SEND message with the text in its Bundle. Before
 * registration, text collects in a size-limited buffer that is flushed in a single message on
 * registration. getInstance returns one shared instance bound to the main looper.
 */
package com.igexin.logging.userlog;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.AppContext;
import com.igexin.push.util.PushCheck;

public class MessengerBuffer extends Handler
{
	public static final String EMPTY = "";
	private static final String TAG = MessengerBuffer.class.getSimpleName();
	public static final int WHAT_REGISTER = 1;
	public static final int WHAT_SEND = 2;
	/**
	 * Wraps this handler; clients use its binder, and their messages arrive in handleMessage.
	 */
	public final Messenger messenger = new Messenger(this);
	/**
	 * StringBuffer is synchronized, so log may append from any thread.
	 */
	private final StringBuffer pending = new StringBuffer();
	private Messenger replyMessenger;

	private MessengerBuffer()
	{
		super(Looper.getMainLooper());
	}

	public MessengerBuffer(byte ignored)
	{
		this();
	}

	public static MessengerBuffer getInstance()
	{
		return MessengerBuffer.InstanceHolder.getInstance();
	}

	private void attachReplyTo(Message message)
	{
		replyMessenger = message.replyTo;
		if (pending.length() > 0)
		{
			send(pending.toString());
			pending.setLength(0);
		}
	}

	private void send(String text)
	{
		try
		{
			// Message.obtain reuses a pooled message instead of allocating a new one.
			Message message = Message.obtain();
			message.what = WHAT_SEND;
			Bundle data = new Bundle();
			data.putString(XorStringDecoder._se_v1("").intern(), text);
			message.setData(data);
			replyMessenger.send(message);
			return;
		}
		catch (Exception e)
		{
			// Send failures, such as a RemoteException when the receiving process is gone, are
			// logged and the text is lost.
			Log.e(TAG, XorStringDecoder._se_v1("").intern().concat(String.valueOf(e)));
		}
	}

	private boolean hasPending()
	{
		return pending.length() > 0;
	}

	private IBinder getBinder()
	{
		return messenger.getBinder();
	}

	public final void log(String text)
	{
		// In an app that is not debuggable, every call is dropped.
		if (!PushCheck.isDebuggable(AppContext.context))
			return;
		if (replyMessenger != null)
		{
			send(text);
			return;
		}
		// Buffered until a reply messenger registers; capped at 5120 chars
		int i = 5120;
		String separator = XorStringDecoder._se_v1("").intern();
		// E.g. pending 3000 and text 1000 stay under 5120, so the text is appended with the
		// separator.
		if (pending.length() + text.length() < i)
		{
			pending.append(text).append(separator);
			return;
		}
		// Text that would pass the cap is dropped; the marker is appended only while pending is
		// between 4986 and 5120 chars, e.g. at 5000 but not at 3000.
		if ((pending.length() > i) || (pending.length() + 135 <= i))
			return;
		pending.append(XorStringDecoder._se_v1("").intern()).append(separator);
	}

	public final void append(String text)
	{
		log(text);
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		default:
			super.handleMessage(message);
			break;
		case WHAT_REGISTER:
			// Runs on the main looper: the registering message's replyTo becomes the target, and
			// everything buffered so far goes out in one message before the buffer is emptied.
			replyMessenger = message.replyTo;
			if (pending.length() > 0)
			{
				send(pending.toString());
				pending.setLength(0);
			}
			break;
		}
	}

	public static final class InstanceHolder{
		
		/**
		 * Created when InstanceHolder is first initialized, which the JVM does once, on the first
		 * getInstance call.
		 */
		private static final MessengerBuffer INSTANCE = new MessengerBuffer((byte) 0);
		 
		 private InstanceHolder(){
			 
		 }
		 public static MessengerBuffer getInstance() {
				return INSTANCE;
			}
		 
	}
}
