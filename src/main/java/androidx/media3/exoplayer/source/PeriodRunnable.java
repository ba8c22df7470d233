/*
 * A Runnable bound to one ProgressiveMediaPeriod that, when run, calls one of that class's static
 * methods with the stored period: kind 0 calls d, kind 1 calls b and any other kind calls c.
 */
package androidx.media3.exoplayer.source;

public final class PeriodRunnable implements Runnable {
    // Selects which of the bodies below runs.
    public final int kind;
    public final ProgressiveMediaPeriod period;

    public PeriodRunnable(ProgressiveMediaPeriod progressiveMediaPeriod, int i) {
        this.kind = i;
        this.period = progressiveMediaPeriod;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        if (i == 0) {
            ProgressiveMediaPeriod.d(this.period);
        } else if (i == 1) {
            ProgressiveMediaPeriod.b(this.period);
        } else {
            ProgressiveMediaPeriod.c(this.period);
        }
    }
}
