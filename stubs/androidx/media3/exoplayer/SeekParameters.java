// Stand-in for androidx.media3.exoplayer.SeekParameters (media3-exoplayer, Android-only; not on Maven Central): how far a
// seek may land from its target, before and after it.
package androidx.media3.exoplayer;

public final class SeekParameters {
    /** The seek lands exactly at its target. */
    public static final SeekParameters EXACT = new SeekParameters(0L, 0L);

    public final long toleranceBeforeUs;
    public final long toleranceAfterUs;

    public SeekParameters(long toleranceBeforeUs, long toleranceAfterUs) {
        this.toleranceBeforeUs = toleranceBeforeUs;
        this.toleranceAfterUs = toleranceAfterUs;
    }
}
