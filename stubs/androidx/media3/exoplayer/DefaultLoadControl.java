// Stand-in for androidx.media3.exoplayer.DefaultLoadControl (media3, Android-only): holds the allocator that the player's buffers come from.
package androidx.media3.exoplayer;

import androidx.media3.exoplayer.upstream.Allocator;

public class DefaultLoadControl {
    private final Allocator allocator;

    public DefaultLoadControl() { this(new Allocator() {}); }

    private DefaultLoadControl(Allocator allocator) { this.allocator = allocator; }

    public Allocator getAllocator() { return allocator; }

    /** Builds a load control; the buffer sizes and durations it is given go to no stream here, the allocator it holds. */
    public static final class Builder {
        private Allocator allocator = new Allocator() {};

        public Builder setBufferDurationsMs(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) { return this; }

        public Builder setTargetBufferBytes(int targetBufferBytes) { return this; }

        public Builder setPrioritizeTimeOverSizeThresholds(boolean prioritizeTimeOverSizeThresholds) { return this; }

        public Builder setAllocator(androidx.media3.exoplayer.upstream.DefaultAllocator allocator) { this.allocator = allocator; return this; }

        public DefaultLoadControl build() { return new DefaultLoadControl(allocator); }
    }
}
