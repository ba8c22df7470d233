/*
 * Stores every argument of CatalogKt.SeasonEpisodesSection and calls it again with a given
 * composer, so the section can be re-run as a Function2. The call forwards the fields in the order
 * they are declared and appends the composer and a mask at the end. Apart from the composer,
 * nothing is read from the invoke arguments, so each call repeats the section with the same
 * captured values.
 */
package app.ui.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import com.sysalin.tv.domain.model.Video;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes CatalogKt.SeasonEpisodesSection with the captured arguments.
 */
public final class SeasonContentInvoker implements Function2 {
    public final List $seasonEpisodes;
    public final CatalogSortField $uiState;
    public final boolean $isLoading;
    public final FocusRequester $focusRequester;
    public final FocusRequester $focusRequester1;
    public final Video $video;
    /**
     * The same list object is passed on every call, so changes made to it between calls reach the
     * section.
     */
    public final ArrayList $selectedEpisodes;
    /**
     * Boxed, so it may hold null, and it is forwarded without unboxing.
     */
    public final Integer $selectedSeasonIndex;
    public final List $availableSeasons;
    public final boolean $isFocused;
    public final boolean $showHeader;
    public final boolean $isCompact;
    public final String $title;
    public final FocusRequester $focusRequester2;
    public final int $currentSeason;
    public final Function0 $onPlay;
    public final Function0 $onMarkWatched;
    public final Function0 $onMarkUnwatched;
    public final Function1 $onSeasonChanged;
    public final Function1 $onEpisodeClick;
    public final Function1 $onFocusChanged;
    public final f0.i0_2 $listState;
    public final FocusRequester $focusRequester3;
    public final String $subtitle;

    public SeasonContentInvoker(List seasonEpisodes, CatalogSortField uiState, boolean isLoading, FocusRequester focusRequester,
            FocusRequester focusRequester1, Video video, ArrayList selectedEpisodes, Integer selectedSeasonIndex,
            List availableSeasons, boolean isFocused, boolean showHeader, boolean isCompact, String title,
            FocusRequester focusRequester2, int currentSeason, Function0 onPlay, Function0 onMarkWatched,
            Function0 onMarkUnwatched, Function1 onSeasonChanged, Function1 onEpisodeClick, Function1 onFocusChanged,
            f0.i0_2 listState, FocusRequester focusRequester3, String subtitle, int changed) {
        this.$seasonEpisodes = seasonEpisodes;
        this.$uiState = uiState;
        this.$isLoading = isLoading;
        this.$focusRequester = focusRequester;
        this.$focusRequester1 = focusRequester1;
        this.$video = video;
        this.$selectedEpisodes = selectedEpisodes;
        this.$selectedSeasonIndex = selectedSeasonIndex;
        this.$availableSeasons = availableSeasons;
        this.$isFocused = isFocused;
        this.$showHeader = showHeader;
        this.$isCompact = isCompact;
        this.$title = title;
        this.$focusRequester2 = focusRequester2;
        this.$currentSeason = currentSeason;
        this.$onPlay = onPlay;
        this.$onMarkWatched = onMarkWatched;
        this.$onMarkUnwatched = onMarkUnwatched;
        this.$onSeasonChanged = onSeasonChanged;
        this.$onEpisodeClick = onEpisodeClick;
        this.$onFocusChanged = onFocusChanged;
        this.$listState = listState;
        this.$focusRequester3 = focusRequester3;
        this.$subtitle = subtitle;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The mask is computed from a constant, so every call passes the same value.
        int changed = g1.h_2.J(27649);
        // Arguments must stay in the order of SeasonEpisodesSection's parameters. Neighbours share
        // types (four FocusRequesters, three Function0s, three Function1s, four booleans, two
        // Strings), so a swap still compiles but delivers the wrong value.
        CatalogKt.SeasonEpisodesSection(
                this.$seasonEpisodes,
                this.$uiState,
                this.$isLoading,
                this.$focusRequester,
                this.$focusRequester1,
                this.$video,
                this.$selectedEpisodes,
                this.$selectedSeasonIndex,
                this.$availableSeasons,
                this.$isFocused,
                this.$showHeader,
                this.$isCompact,
                this.$title,
                this.$focusRequester2,
                this.$currentSeason,
                this.$onPlay,
                this.$onMarkWatched,
                this.$onMarkUnwatched,
                this.$onSeasonChanged,
                this.$onEpisodeClick,
                this.$onFocusChanged,
                this.$listState,
                this.$focusRequester3,
                this.$subtitle,
                composer, changed
        );
        return Unit.INSTANCE;
    }
}
