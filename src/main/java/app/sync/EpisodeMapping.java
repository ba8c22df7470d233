/*
 * Immutable value holding an anime episode number and the TVDB season and episode it maps to.
 * Equality and hashing use all three fields.
 */
package app.sync;

import util2.HashCombiner;
import app.sync2.ComposeHelpers;

public final class EpisodeMapping {

    public final int animeEpisode;
    public final int tvdbSeason;
    public final int tvdbEpisode;

    public EpisodeMapping(int i, int i2, int i3) {
        this.animeEpisode = i;
        this.tvdbSeason = i2;
        this.tvdbEpisode = i3;
    }

    @Override
    public final int hashCode() {
        // The season goes through HashCombiner.combine with animeEpisode times 31 and the constant
        // 31, and tvdbEpisode is added on top. Every input is a compared field, so equal mappings
        // hash equally.
        return Integer.hashCode(tvdbEpisode)
                + HashCombiner.combine(tvdbSeason, Integer.hashCode(animeEpisode) * 31, 31);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EpisodeMapping)) {
            return false;
        }
        EpisodeMapping a = (EpisodeMapping) other;
        if (animeEpisode != a.animeEpisode) {
            return false;
        }
        if (tvdbSeason != a.tvdbSeason) {
            return false;
        }
        if (tvdbEpisode != a.tvdbEpisode) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        // buildIndexed is given animeEpisode, tvdbSeason and all three labels; only tvdbEpisode
        // and the closing parenthesis are appended after it.
        StringBuilder builder = ComposeHelpers.buildIndexed(animeEpisode, "EpisodeMapping(animeEpisode=", ", tvdbSeason=", ", tvdbEpisode=",
                tvdbSeason);
        return builder.append(tvdbEpisode).append(")").toString();
    }
}
