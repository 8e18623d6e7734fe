package com.igexin.push.protocol.packet;

/** A message carrying the app's data. */
public final class DataPacket extends MessagePacket {
}
