// Stand-in for androidx.media3.exoplayer.DefaultLoadControl (media3, Android-only): holds the allocator that the player's buffers come from.
package androidx.media3.exoplayer;

import androidx.media3.exoplayer.upstream.Allocator;

public class DefaultLoadControl {
    private final Allocator allocator = new Allocator() {};

    public Allocator getAllocator() { return allocator; }
}
