/*
 * Immutable DetailEvent carrying one season number. Equality and hash depend only on that number,
 * so two events for the same season compare equal.
 */
package app.ui.detail;

/**
 * Event: mark every episode of a season as unwatched.
 */
public final class OnMarkSeasonUnwatched extends DetailEvent {
    public final int season;

    public OnMarkSeasonUnwatched(int season) {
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
        if (!(obj instanceof OnMarkSeasonUnwatched)) {
            return false;
        }
        OnMarkSeasonUnwatched other = (OnMarkSeasonUnwatched) obj;
        // The class is final, so instanceof admits only this type, and equality reduces to
        // comparing season numbers.
        return season == other.season;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(season);
    }

    @Override
    public final String toString() {
        return g.e_2.j(season, "OnMarkSeasonUnwatched(season=", ")");
    }
}
