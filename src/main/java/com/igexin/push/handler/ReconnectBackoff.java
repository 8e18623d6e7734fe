/*
 * Computes the delay before the next reconnect attempt and keeps the growing delay in the shared
 * PushConfig.reconnectInterval. Each call refreshes PushConfig.networkConnected and checks silent
 * time and isExpired. When the network, push or SDK flag is off, silent time is active or
 * isExpired returns false, it returns the 1200000 ceiling without touching the stored interval.
 * Otherwise it grows the stored interval and returns it.
 */
package com.igexin.push.handler;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.push.core.PushConfig;
import com.igexin.push.util.PushCheck;

public final class ReconnectBackoff implements IntervalStrategy {
	public static final String EMPTY = "";

	@Override
	public final long nextInterval() {
		boolean pause = PushCheck.isInSilentTime(System.currentTimeMillis());
		boolean check1 = PushCheck.isExpired();
		// Writes the shared flag that PushHandler.create reads before building tasks.
		PushConfig.networkConnected = PushCheck.isNetworkConnected();

		DebugLog.debug(new StringBuilder(XorStringDecoder.decodeString("")
				.intern()).append(PushConfig.pushEnabled)
						.append(XorStringDecoder.decodeString("")
								.intern()).append(PushConfig.sdkEnabled)
										.append(XorStringDecoder.decodeString("")
												.intern()).append(pause)
														.append(XorStringDecoder.decodeString("")
																.intern()).append(check1)
																		.append(XorStringDecoder.decodeString("")
																				.intern()).append(PushConfig.networkConnected)
																						.toString());

		if ((!PushConfig.networkConnected) || (!PushConfig.pushEnabled) || (!PushConfig.sdkEnabled) || (pause)
				|| (!check1)) {
			String value = XorStringDecoder.decodeString("")
					.intern();

			DebugLog.log(value, new Object[0]);
			return 1200000L;
		}
		// Grow the interval in steps that get larger as it grows
		long current = PushConfig.reconnectInterval;
		// Zero or negative restarts at 1. After that the steps are 150 up to 300, 500 up to 10000,
		// 1500 up to 30000 and 120000 beyond. For example, 300 becomes 450, then 950.
		if (current <= 0L) {
			PushConfig.reconnectInterval = 1L;
		} else if (current <= 300L) {
			PushConfig.reconnectInterval = current + 150L;
		} else if (current <= 10000L) {
			PushConfig.reconnectInterval = current + 500L;
		} else if (current <= 30000L) {
			PushConfig.reconnectInterval = current + 1500L;
		} else {
			PushConfig.reconnectInterval = current + 120000L;
		}
		// Caps at 1200000, the same value returned while reconnecting is blocked; for example,
		// 1150000 plus 120000 is clipped to 1200000.
		if (PushConfig.reconnectInterval > 1200000L) {
			PushConfig.reconnectInterval = 1200000L;
		}
		long inter = PushConfig.reconnectInterval;
		String value = String.valueOf(inter);

		DebugLog.debug(XorStringDecoder.decodeString("")
				.intern().concat(value));
		return inter;
	}
}
