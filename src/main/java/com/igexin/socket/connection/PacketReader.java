package com.igexin.socket.connection;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * 接收数据
 */
public final class PacketReader {

    private final BufferedInputStream input;

    private PacketReader(Socket socket) throws IOException {
        this.input = new BufferedInputStream(socket.getInputStream());
    }

    public PacketReader(InputStream inputStream) {
        this.input = new BufferedInputStream(inputStream);
    }

    /**
     * Reading the next byte.
     *
     * @return The next byte, or -1 if the end of the stream has been
     * reached.
     */
    private int readByte() throws IOException {
        return input.read();
    }

    /**
     * Reads up to {@code length} bytes into the buffer at {@code offset},
     * stopping early when a read returns no data.
     *
     * @return The count returned by the last read call.
     */
    private int readPartial(byte[] buffer, int offset, int length) throws IOException {
        int readCount = 0;
        int total = 0;
        while (total < length) {
            readCount = input.read(buffer, offset + total, length - total);
            if (readCount <= 0) {
                break;
            }
            total += readCount;
        }
        return readCount;
    }
    
    /**
     * 得到流信息
     */
    private int readBuffer(byte[] buffer) throws IOException {
        return input.read(buffer);
    }

    /**
     * 关闭流
     */
    private void close() throws IOException {
        this.input.close();
    }
    
    /**
     * 读满整个缓冲区，流提前结束时抛出异常
     */
    public final int readBytes(byte[] buffer) throws IOException {
        int read = 0;
        int length = buffer.length;
        int offset = 0;
        while (offset < length) {
            read = input.read(buffer, offset, length - offset);
            if (read <= 0) {
                throw new IOException(XorStringDecoder.FullDecodeString("").intern());
            }
            offset += read;
        }
        return read;
    }
}
