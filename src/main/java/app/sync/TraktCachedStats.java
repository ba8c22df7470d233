/*
 * Immutable snapshot of four watch counters; equality, hashing and text all use the four fields in
 * declaration order.
 */
package app.sync;

import util2.HashCombiner;
import app.sync2.ComposeHelpers;

public final class TraktCachedStats {

    public final int moviesWatched;
    public final int showsWatched;
    public final int episodesWatched;
    public final int totalWatchedHours;

    public TraktCachedStats(int i, int i2, int i3, int i4) {
        this.moviesWatched = i;
        this.showsWatched = i2;
        this.episodesWatched = i3;
        this.totalWatchedHours = i4;
    }

    @Override
    public final int hashCode() {
        // Folding nests from the inside out: moviesWatched times 31 combines with showsWatched,
        // that result combines with episodesWatched, and totalWatchedHours is added last. Every
        // field therefore affects the hash, and equal stats hash equally.
        return Integer.hashCode(totalWatchedHours)
                + HashCombiner.combine(episodesWatched,
                        HashCombiner.combine(showsWatched, Integer.hashCode(moviesWatched) * 31, 31), 31);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TraktCachedStats)) {
            return false;
        }
        TraktCachedStats a = (TraktCachedStats) other;
        if (moviesWatched != a.moviesWatched) {
            return false;
        }
        if (showsWatched != a.showsWatched) {
            return false;
        }
        if (episodesWatched != a.episodesWatched) {
            return false;
        }
        if (totalWatchedHours != a.totalWatchedHours) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        // buildIndexed covers the first two fields and the third label. The episodesWatched value,
        // the last label, totalWatchedHours and the closing parenthesis are appended here in that
        // order.
        return ComposeHelpers.buildIndexed(moviesWatched, "TraktCachedStats(moviesWatched=", ", showsWatched=",
                ", episodesWatched=", showsWatched).append(episodesWatched)
                .append(", totalWatchedHours=").append(totalWatchedHours)
                .append(")").toString();
    }
}
