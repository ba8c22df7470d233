/*
 * Immutable SeasonEvent carrying the chosen season number. It is compared and hashed by that
 * number alone, so events for the same season are equal.
 */
package app.ui.detail;

/**
 * Event: user selected a different season.
 */
public final class SelectSeason extends SeasonEvent {
    public final int season;

    public SelectSeason(int season) {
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
        if (!(obj instanceof SelectSeason)) {
            return false;
        }
        SelectSeason selectSeason = (SelectSeason) obj;
        // The class is final, so after the instanceof check only the season numbers decide
        // equality. For example, SelectSeason(2) equals another SelectSeason(2).
        return season == selectSeason.season;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(season);
    }

    @Override
    public final String toString() {
        return g.e_2.j(season, "SelectSeason(season=", ")");
    }
}
