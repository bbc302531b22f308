package pool;

import java.util.ArrayDeque;

/** Stand-in for the copied Glide byte-array pool (InputStreamEncoder): hands out and takes back 64 KB buffers. */
public final class BufferPool {
    public static final BufferPool instance = new BufferPool();

    private final ArrayDeque<byte[]> free = new ArrayDeque<>();

    public synchronized byte[] acquire() {
        byte[] buffer = free.poll();
        return buffer != null ? buffer : new byte[64 * 1024];
    }

    /**
     * Unbounded, unlike Glide's size-capped array pool.
     */
    public synchronized void release(byte[] buffer) {
        free.push(buffer);
    }
}
