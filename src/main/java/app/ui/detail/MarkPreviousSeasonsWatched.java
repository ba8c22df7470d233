/*
 * An immutable detail event carrying one season number, with value equality on that number and a
 * toString built by g.e_2.j from the season and two text pieces.
 */
package app.ui.detail;

public final class MarkPreviousSeasonsWatched extends DetailEvent {
    public final int season;

    public MarkPreviousSeasonsWatched(int season) {
        this.season = season;
    }

    public final int getSeason3() {
        return this.season;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MarkPreviousSeasonsWatched)) {
            return false;
        }
        MarkPreviousSeasonsWatched markPreviousSeasonsWatched = (MarkPreviousSeasonsWatched) other;
        // Only season is compared, so two events for season 3 are equal, and Integer.hashCode
        // gives both the same hash.
        return this.season == markPreviousSeasonsWatched.season;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.season);
    }

    @Override
    public final String toString() {
        return g.e_2.j(this.season, "OnMarkPreviousSeasonsWatched(season=", ")");
    }
}
