/*
 * Value event that carries a selected season number. Equality and hashing depend only on season,
 * so two events for the same season compare equal and hash alike.
 */
package app.player;

public final class EpisodeSeasonSelected extends PersistEvent {
    /**
     * Stored exactly as given; the constructor does no range check, so zero or negative seasons
     * are kept.
     */
    public final int season;

    public EpisodeSeasonSelected(int i) {
        this.season = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EpisodeSeasonSelected)) {
            return false;
        }
        return this.season == ((EpisodeSeasonSelected) obj).season;
    }

    public final int getSeason() {
        return this.season;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.season);
    }

    @Override
    public final String toString() {
        return g.e_2.j(this.season, "OnEpisodeSeasonSelected(season=", ")");
    }
}
