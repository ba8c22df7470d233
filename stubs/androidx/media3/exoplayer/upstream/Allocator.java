// Stand-in for androidx.media3.exoplayer.upstream.Allocator (media3, Android-only): the source of the player's media buffers.
package androidx.media3.exoplayer.upstream;

public interface Allocator {
}
