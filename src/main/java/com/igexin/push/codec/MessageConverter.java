/*
 * Converts outgoing packet objects into wire frames and turns incoming frames back into typed
 * packets. encode copies a packet's type byte, serialized body, flags and extra into a new Frame,
 * or one Frame per element for an array. decode picks the packet class from the frame type and
 * parses the body. It then filters the result through matchesExpected, which inspects the JSON
 * extra data of message packets.
 */
package com.igexin.push.codec;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.kernel.net.Encoder;
import com.igexin.base.kernel.task.api.Message;
import com.igexin.push.handler.packet.AckPacket;
import com.igexin.push.handler.packet.ConnectPacket;
import com.igexin.push.handler.packet.Frame;
import com.igexin.push.protocol.packet.InitPacket;
import com.igexin.push.handler.packet.MessagePacket;
import com.igexin.push.handler.packet.NotifyPacket;
import com.igexin.push.handler.packet.Packet;
import com.igexin.push.protocol.packet.SessionPacket;
import com.igexin.push.protocol.packet.StatusPacket;

import org.json.JSONObject;

public final class MessageConverter extends Encoder {
	private static final String EMPTY = "";

	/**
	 * Links next as the following stage of the encoder chain.
	 */
	public MessageConverter(String name, Encoder next) {
		super(name, (byte) 0);
		setNext(next);
	}

	/**
	 * Returns true only for type-26 frames whose packet has extra data that parses as a JSON
	 * object holding the decoded key with exactly the decoded expected value. A JSON parse or
	 * lookup failure is logged and yields false. The cast relies on type 26 having produced a
	 * MessagePacket.
	 */
	private static boolean matchesExpected(Frame frame, Packet packet) {
		String key = XorStringDecoder.decodeString("").intern();

		boolean result = false;
		if (frame.type != 26) {
			return result;
		}
		MessagePacket messagePacket = (MessagePacket) packet;
		// Both hasExtraData and a non-null field are required, since extraData is cast to String
		// and parsed directly.
		if ((messagePacket.hasExtraData()) && (messagePacket.extraData != null)) {
			try {
				JSONObject json = new JSONObject((String) messagePacket.extraData);
				if (json.has(key)) {
					String value = json.getString(key);
					if ((value != null) && (value
							.equals(XorStringDecoder.decodeString("")
									.intern()))) {
						result = true;
					}
				}
			} catch (Exception e) {
				String text = XorStringDecoder.decodeString("")
						.intern();

				DebugLog.debug(new StringBuilder(text)
						.append(e.toString()).toString());
			}
		}
		return result;
	}

	private static Message createHandler(Object object) {
		if (object == null) {
			return null;
		}
		Frame frame = (Frame) object;
		Packet packet = null;
		switch (frame.type) {
		case 0:
			packet = new ConnectPacket();
			break;
		case 5:
			packet = new NotifyPacket();
			break;
		case 9:
			packet = new SessionPacket();
			break;
		case 20:
			packet = new InitPacket();
			break;
		case 26:
			packet = new MessagePacket();
			break;
		case 37:
			packet = new AckPacket();
			break;
		case 97:
			packet = new StatusPacket();
		}
		int mode = frame.mode;
		if ((mode != 1 && mode != 7) || packet == null) {
			return null;
		}
		packet.parse(frame.body);
		if (frame.mode == 7) {
			if (frame.attribute == 32 && !matchesExpected(frame, packet)) {
				return null;
			}
			return packet;
		}
		if (matchesExpected(frame, packet)) {
			return packet;
		}
		return null;
	}

	@Override
	public final Object encode(Object object) {
		// A single packet yields a single Frame whose type is the packet type narrowed to a byte.
		if ((object instanceof Packet)) {
			Packet packet = (Packet) object;
			Frame frame = new Frame();
			frame.type = ((byte) packet.type);
			frame.setBody(packet.toBytes());

			frame.flags = packet.flags;
			frame.extra = packet.extra;

			return frame;
		}
		// Arrays map element by element, so the frames keep the input's length and order; any
		// other input type yields null.
		if ((object instanceof Packet[])) {
			Packet[] packets = (Packet[]) object;
			Frame[] frames = new Frame[packets.length];
			for (int i = 0; i < packets.length; i++) {
				frames[i] = new Frame();
				frames[i].type = ((byte) packets[i].type);
				frames[i].setBody(packets[i].toBytes());
				frames[i].flags = packets[i].flags;
				frames[i].extra = packets[i].extra;
			}

			return frames;
		}

		return null;
	}

	@Override
	public final Object decode(Object object) {
		if (object == null) {
			return null;
		}

		Frame frame = (Frame) object;
		Packet document = null;

		// Types outside the seven listed leave document null, which the next check turns into a
		// null result.
		switch (frame.type) {
		case 0:
			document = new ConnectPacket();
			break;
		case 5:
			document = new NotifyPacket();
			break;
		case 9:
			document = new SessionPacket();
			break;
		case 20:
			document = new InitPacket();
			break;
		case 26:
			document = new MessagePacket();
			break;
		case 37:
			document = new AckPacket();
			break;
		case 97:
			document = new StatusPacket();
		}
		// Only modes 1 and 7 are decoded; any other mode returns null before the body is parsed.
		if ((frame.mode != 1 && frame.mode != 7) || document == null) {
			return null;
		}
		document.parse(frame.body);
		// Mode 7 returns every parsed packet unless attribute is 32, which then requires the
		// message check. Mode 1 always requires it, so in mode 1 only a type-26 frame can come
		// back. For example, a mode-1 type-5 notify frame yields null.
		if (frame.mode == 7) {
			if (frame.attribute == 32 && !matchesExpected(frame, document)) {
				return null;
			}
		} else if (!matchesExpected(frame, document)) {
			return null;
		}
		return document;
	}
}
