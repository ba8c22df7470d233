package app.sync;

/**
 * Pairs a Ixrivo id with a TVDB season. Two entries are equal only when both fields match.
 */
public final class AnimeSeasonEntry {

    public final long ixrivoId;
    public final int tvdbSeason;

    public AnimeSeasonEntry(long j, int i) {
        this.ixrivoId = j;
        this.tvdbSeason = i;
    }

    @Override
    public final int hashCode() {
        // Example: ixrivoId 5 with tvdbSeason 2 hashes to 5 * 31 + 2 = 157. Long.hashCode folds the
        // upper 32 bits into the lower.
        return Integer.hashCode(tvdbSeason) + (Long.hashCode(ixrivoId) * 31);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AnimeSeasonEntry)) {
            return false;
        }
        AnimeSeasonEntry a = (AnimeSeasonEntry) other;
        if (ixrivoId != a.ixrivoId) {
            return false;
        }
        if (tvdbSeason != a.tvdbSeason) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return new StringBuilder("AnimeSeasonEntry(ixrivoId=").append(ixrivoId)
                .append(", tvdbSeason=").append(tvdbSeason).append(")").toString();
    }
}
