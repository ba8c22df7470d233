/*
 * Immutable range record holding start and end plus lower and upper bounds. It is stamped with
 * System.nanoTime() at construction, and that value is only meaningful when subtracted from
 * another nanoTime reading, for example to measure the record's age.
 */
package app.subtitle.render;

public final class TimedRange {
    public final long createdNanos;
    public final long end;
    public final long lower;
    public final long start;
    public final long upper;

    public TimedRange(long start, long end, long lower, long upper) {
        this.start = start;
        this.end = end;
        this.lower = lower;
        this.upper = upper;
        this.createdNanos = System.nanoTime();
    }
}
