/*
 * Immutable DetailEvent holding a season number. It is equal to, and hashes like, any other
 * instance with the same season.
 */
package app.ui.detail;

/**
 * Event: mark every episode of a season as watched.
 */
public final class OnMarkSeasonWatched extends DetailEvent {
    public final int season;

    public OnMarkSeasonWatched(int season) {
        this.season = season;
    }

    public final int getSeason() {
        return season;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OnMarkSeasonWatched)) {
            return false;
        }
        OnMarkSeasonWatched other = (OnMarkSeasonWatched) obj;
        // Because the class is final, the instanceof test leaves only a season comparison. For
        // example, two events built with 3 are equal.
        return season == other.season;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(season);
    }

    @Override
    public final String toString() {
        return g.e_2.j(season, "OnMarkSeasonWatched(season=", ")");
    }
}
