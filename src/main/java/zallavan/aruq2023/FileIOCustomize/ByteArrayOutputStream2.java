/*
 * Lets a caller read the written bytes in place. When a grow size is given, the buffer grows by
 * that fixed step instead of by the base class's own rule. Both write overloads enlarge buf first,
 * so the super write already finds room.
 */
package zallavan.aruq2023.FileIOCustomize;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import selleNo.be.hm.primitive.JInteger;

/**
 * A ByteArrayOutputStream whose buffer can be taken without the copy that toByteArray makes.
 * The stream is reset and reused for each block, so a large first size keeps it from growing.
 */
public class ByteArrayOutputStream2 extends ByteArrayOutputStream {

    //バッファが足りない時に一度に増やす量
    private int m_growSize = 0;

    public ByteArrayOutputStream2(int size) {
        super(size);
    }

    public ByteArrayOutputStream2(int size, int growSize) {
        super(size);
        m_growSize = growSize;
    }

    /**
     * Grows to the larger of the space needed and buf.length plus m_growSize, worked out in long
     * and capped at Integer.MAX_VALUE - 8. For example, with 1000 bytes held and a step of 500, a
     * write needing 1010 grows the buffer to 1500. With no step set, nothing happens here.
     */
    private void ensureCapacity2(int minCapacity) {
        if (minCapacity > buf.length && m_growSize > 0) {
            long next = Math.max((long) minCapacity, (long) buf.length + m_growSize);
            buf = Arrays.copyOf(buf, (int) Math.min(next, Integer.MAX_VALUE - 8));
        }
    }

    @Override
    public synchronized void write(int b) {
        ensureCapacity2(count + 1);
        super.write(b);
    }

    @Override
    public synchronized void write(byte[] b, int off, int len) {
        ensureCapacity2(count + len);
        super.write(b, off, len);
    }

    /**
     * The buffer itself, not a copy; only its first count bytes are valid.
     * @param count receives the number of valid bytes
     */
    public synchronized byte[] GetBufferXXX(JInteger count) {
        // A later growing write can replace buf, and reset lets later writes overwrite it. The
        // returned array and count therefore hold only until the next write or reset.
        count.SetValue(this.count);
        return buf;
    }
}
