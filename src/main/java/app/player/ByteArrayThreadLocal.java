/*
 * Gives each thread its own 65536-byte buffer, created on that thread's first get.
 */
package app.player;

public final class ByteArrayThreadLocal extends ThreadLocal {
    @Override
    public final Object initialValue() {
        return new byte[0x10000];
    }
}
