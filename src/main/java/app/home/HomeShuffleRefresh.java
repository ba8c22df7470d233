/*
 * Immutable value pairing a visit stamp from System.nanoTime with an int metadata, compared and
 * hashed on both fields. The no-argument constructor takes a fresh stamp with metadata 0, so
 * instances made at different moments are normally unequal even with the same metadata. The copy
 * method builds a new instance that keeps either field according to a mask.
 */
package app.home;

public final class HomeShuffleRefresh {

    public final long visit;
    public final int metadata;

    public HomeShuffleRefresh() {
        this(System.nanoTime(), 0);
    }

    // Bit 1 of mask keeps the current visit, bit 2 keeps the current metadata
    public static HomeShuffleRefresh copy(HomeShuffleRefresh homeShuffleRefresh, long j, int i, int mask) {
        // Example: mask 3 keeps both fields and returns an equal copy, while mask 0 takes j and i
        // exactly as given.
        if ((mask & 1) != 0) {
            j = homeShuffleRefresh.visit;
        }
        if ((mask & 2) != 0) {
            i = homeShuffleRefresh.metadata;
        }
        return new HomeShuffleRefresh(j, i);
    }

    public final int getMetadata() {
        return this.metadata;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HomeShuffleRefresh)) {
            return false;
        }
        HomeShuffleRefresh other = (HomeShuffleRefresh) obj;
        if (this.visit != other.visit) {
            return false;
        }
        return this.metadata == other.metadata;
    }

    public final int hashCode() {
        return Integer.hashCode(this.metadata) + (Long.hashCode(this.visit) * 31);
    }

    public final String toString() {
        return "HomeShuffleRefresh(visit=" + this.visit + ", metadata=" + this.metadata + ")";
    }

    public HomeShuffleRefresh(long j, int i) {
        this.visit = j;
        this.metadata = i;
    }
}
