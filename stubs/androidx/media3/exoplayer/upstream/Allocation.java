// Stand-in for androidx.media3.exoplayer.upstream.Allocation (media3, Android-only; not on Maven Central): one allocated
// segment of media buffer memory; no member is called here.
package androidx.media3.exoplayer.upstream;

public final class Allocation {
}
