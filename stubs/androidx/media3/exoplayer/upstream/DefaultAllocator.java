// Stand-in for androidx.media3.exoplayer.upstream.DefaultAllocator (media3, Android-only; not on Maven Central): an allocator of
// media buffers of one segment size; no stream is read here, so it hands out none.
package androidx.media3.exoplayer.upstream;

public final class DefaultAllocator implements Allocator {
    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize, int initialAllocationCount, boolean nativeAllocation) {
    }
}
