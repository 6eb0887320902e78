package net.sf.andpdf.nio;

/**
 * The bytes of a PDF file, as the reader hands them to the renderer. NEW over a java.nio buffer
 * copies its remaining bytes.
 */
public class ByteBuffer {

    private final byte[] bytes;

    private ByteBuffer(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteBuffer NEW(java.nio.ByteBuffer buf) {
        byte[] bytes = new byte[buf.remaining()];
        buf.get(bytes);
        return new ByteBuffer(bytes);
    }

    public static ByteBuffer NEW(byte[] bytes) {
        return new ByteBuffer(bytes);
    }

    public byte[] getBytes() {
        return bytes;
    }
}
