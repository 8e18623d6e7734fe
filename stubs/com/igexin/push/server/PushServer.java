package com.igexin.push.server;

import com.igexin.b.a.b.WireByteUtil;
import com.igexin.push.f.FrameCrypto;
import com.igexin.push.handler.packet.Frame;
import com.igexin.push.protocol.packet.Packet;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the push server (the real one is not here): a loopback ServerSocket speaking the wire format of
 * the SDK's codec (com.igexin.push.c.a.WireCodec): mode-7 frames, signed with the codec's own signature, sequence
 * numbers rising. On a connection it reports the service ready (97, status 0); it answers a register (9) with its
 * session (9) and the login result (20, accepted), an upload (26) with an acknowledgement (37) of its sequence
 * id, and a heartbeat (0) with a heartbeat. Every frame the client sends is kept for {@link #received}.
 */
public final class PushServer implements AutoCloseable {
    private static final int MAGIC = 1944742139;
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private final ServerSocket server;
    private final byte[] session;
    private volatile OutputStream out;
    public final BlockingQueue<Frame> received = new LinkedBlockingQueue<>();

    /** Serves on a free loopback port; {@code session} is the session body it answers a register with. */
    public PushServer(Packet session) throws IOException {
        this.session = session.encode();
        // The server binds to loopback only with a backlog of one, and serve handles one
        // connection at a time, where a push service serves many clients at once.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "push-server");
        thread.setDaemon(true);
        thread.start();
    }

    /** The server's address, as the SDK's address settings take it. */
    public String address() {
        return "socket://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                out = socket.getOutputStream();
                send(97, new byte[]{0});
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    Frame frame = read(in);
                    received.add(frame);
                    if (frame.type == 9) {
                        send(9, session);
                        send(20, new byte[]{1});
                    } else if (frame.type == 26) {
                        byte[] ack = new byte[8];
                        ByteBuffer.wrap(ack).putLong(ByteBuffer.wrap(frame.body, 1, 4).getInt());
                        send(37, ack);
                    } else if (frame.type == 0) {
                        send(0, new byte[0]);
                    }
                }
            } catch (IOException e) {
                out = null;
            }
        }
    }

    private static Frame read(DataInputStream in) throws IOException {
        byte[] prefix = new byte[8];
        in.readFully(prefix);
        if (WireByteUtil.readInt(prefix, 0) != MAGIC) {
            throw new IOException("not a frame");
        }
        in.skipNBytes(in.readUnsignedByte());
        in.readUnsignedByte();
        in.skipNBytes(in.readUnsignedByte());
        Frame frame = new Frame();
        frame.mode = prefix[5];
        if (prefix[7] != 0) {
            byte[] info = new byte[11];
            in.readFully(info);
            byte[] body = new byte[WireByteUtil.readShort(info, 8) & 0xFFFF];
            in.readFully(body);
            frame.type = info[10];
            frame.setBody(body);
        }
        return frame;
    }

    /** Sends a frame of this type and body (a type-0 frame has no body). */
    public synchronized void send(int type, byte[] body) throws IOException {
        Frame frame = new Frame();
        frame.type = (byte) type;
        frame.setBody(body);
        int sequence = SEQUENCE.incrementAndGet();
        int time = (int) (System.currentTimeMillis() / 1000L);
        byte[] signature = type == 0 ? new byte[0] : FrameCrypto.sign(frame, sequence, time);
        ByteBuffer frameBytes = ByteBuffer.allocate(11 + signature.length + (type == 0 ? 0 : 11 + body.length))
                .putInt(MAGIC).put((byte) (11 + signature.length)).put((byte) 7).put((byte) 0)
                .put((byte) (type == 0 ? 0 : 1)).put((byte) 0).put((byte) 0).put((byte) signature.length)
                .put(signature);
        if (type != 0) {
            frameBytes.putInt(sequence).putInt(time).putShort((short) body.length).put((byte) type).put(body);
        }
        out.write(frameBytes.array());
        out.flush();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
