/*
 * Builds network tasks from URL strings and classifies tasks by their URL. create wraps a URL and
 * encoder in a connection Packet only when the URL starts with a decoded prefix and the shared
 * PushConfig.networkConnected flag is set; otherwise it returns null. isAccepted tests a task's
 * URL against two decoded prefixes. getMessageType splits the URL and maps its first part to 3, 2
 * or 0.
 */
package com.igexin.push.handler;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.kernel.net.Encoder;
import com.igexin.base.kernel.net.NetworkTask;
import com.igexin.base.kernel.net.UrlParser;
import com.igexin.base.kernel.net.socket.connection.Packet;
import com.igexin.base.core.task.DelayedTask;
import com.igexin.base.kernel.task.api.TaskFactory;
import com.igexin.push.core.PushConfig;

public final class PushHandler implements TaskFactory {
	private static final byte TYPE_ONE = 1;
	private static final byte TYPE_TWO = 2;
	private static final byte TYPE_THREE = 3;
	public Context context;

	public PushHandler(Context context) {
		this.context = context;
	}

	/**
	 * networkConnected is written by ReconnectBackoff.nextInterval, so creation follows the latest
	 * connectivity result it recorded.
	 */
	private static NetworkTask createMessage(String url, Encoder encoder) {
		if (url.startsWith(
				XorStringDecoder.decodeString("").intern())
				&& PushConfig.networkConnected) {
			Packet message = new Packet(url, encoder);
			return message;
		}
		return null;
	}

	private static boolean hasKnownPrefix(NetworkTask task) {
		return task.url
				.startsWith(XorStringDecoder.decodeString("").intern())
				|| task.url
				.startsWith(XorStringDecoder.decodeString("")
						.intern());
	}

	/**
	 * The first matching name wins, giving 3 or 2; a first part matching neither decoded name
	 * gives 0.
	 */
	private static byte messageTypeOf(NetworkTask task) {
		String[] parts = UrlParser.split(task.url);
		if (parts[0]
				.equals(XorStringDecoder.decodeString("").intern()))
			return (byte) 3;
		if (parts[0]
				.equals(XorStringDecoder.decodeString("").intern()))
			return (byte) 2;
		return (byte) 0;
	}

	@Override
	public final byte getMessageType(DelayedTask task) {
		return messageTypeOf((NetworkTask) task);
	}

	@Override
	public final DelayedTask create(Object url, Object encoder) {
		return createMessage((String) url, (Encoder) encoder);
	}

	@Override
	public final boolean isAccepted(DelayedTask task) {
		return hasKnownPrefix((NetworkTask) task);
	}
}
