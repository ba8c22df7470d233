/*
 * Holds the arguments of a CatalogKt.CompanySection call and replays it as a two-argument function
 * of a Composer and an int. Both switch branches make the same call, so the kind value chosen at
 * construction does not change what is rendered. The int argument is unboxed and discarded, and
 * the last argument always comes from g1.h_2.J(1) rather than from changedBits.
 */
package app.ui.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EpisodeListLambda implements Function2 {
    public final int kind;
    public final String seriesId;
    public final List episodes;
    public final f0.i0_2 episodeList;
    public final Function1 onEpisode;
    public final Integer season;
    public final int changedBits;
    public final Integer selectedSeason;
    public final Function1 onSeason;
    public final Function0 onDismiss;
    public final Function1 onSort;
    public final FocusRequester anchorA;
    public final FocusRequester anchorB;
    public final Function0 onRefresh;
    public final String title;

    /**
     * The unused int parameter is not stored, and kind comes after it, so callers must pass kind
     * last. Several neighbours share types, namely two Integers, three Function1s and two
     * FocusRequesters, so a swap still compiles.
     */
    public EpisodeListLambda(String seriesId, List episodes, f0.i0_2 episodeList, Function1 onEpisode, Integer season, int changedBits, Integer selectedSeason, Function1 onSeason, Function0 onDismiss, Function1 onSort, FocusRequester anchorA, FocusRequester anchorB, Function0 onRefresh, String title, int unused, int kind) {
        this.kind = kind;
        this.seriesId = seriesId;
        this.episodes = episodes;
        this.episodeList = episodeList;
        this.onEpisode = onEpisode;
        this.season = season;
        this.changedBits = changedBits;
        this.selectedSeason = selectedSeason;
        this.onSeason = onSeason;
        this.onDismiss = onDismiss;
        this.onSort = onSort;
        this.anchorA = anchorA;
        this.anchorB = anchorB;
        this.onRefresh = onRefresh;
        this.title = title;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        Composer composer = (Composer) p1;
        switch (kind) {
            case 0:
                ((Number) p2).intValue();
                // changedBits goes in as CompanySection's sixth argument, between season and
                // selectedSeason, not as the trailing int.
                CatalogKt.CompanySection(this.seriesId, this.episodes, this.episodeList, this.onEpisode, this.season, this.changedBits, this.selectedSeason, this.onSeason, this.onDismiss, this.onSort, this.anchorA, this.anchorB, this.onRefresh, this.title, composer, g1.h_2.J(1));
                return Unit.INSTANCE;
            default:
                ((Number) p2).intValue();
                CatalogKt.CompanySection(this.seriesId, this.episodes, this.episodeList, this.onEpisode, this.season, this.changedBits, this.selectedSeason, this.onSeason, this.onDismiss, this.onSort, this.anchorA, this.anchorB, this.onRefresh, this.title, composer, g1.h_2.J(1));
                return Unit.INSTANCE;
        }
    }
}
