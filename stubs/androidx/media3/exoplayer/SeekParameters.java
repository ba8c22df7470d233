// Stand-in for androidx.media3.exoplayer.SeekParameters (media3-exoplayer, Android-only; not on Maven Central): how far a
// seek may land from its target, before and after it.
package androidx.media3.exoplayer;

public final class SeekParameters {
    /** The seek lands exactly at its target. */
    public static final SeekParameters EXACT = new SeekParameters();

    private SeekParameters() {
    }
}
