/*
 * Holds all arguments of HomeScreenComposables.SeasonGrid plus two change masks. On invoke it
 * calls SeasonGrid again with the supplied composer and masks derived from the stored ones. The
 * stored values never change, so repeated calls repeat the same grid.
 */
package app.ui.detail;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Re-invokes HomeScreenComposables.SeasonGrid with the captured arguments.
 */
public final class SeasonGridInvoker implements Function2 {
    public final a7.g_2 $videos;
    public final a7.g_2 $episodeGridItems;
    public final String $episodeLabel;
    public final String $description;
    public final boolean $isSeasonWatched;
    public final boolean $showDescription;
    public final boolean $showImage;
    public final boolean $isEpisodeWatched;
    public final boolean $showEpisodePreview;
    public final int $supportingMaxLines;
    /**
     * A long, forwarded in the eleventh position, right after the int line count.
     */
    public final long $tileHorizontalScrollPosition;
    public final Function3 $toggleEpisodeWatched;
    public final Function2 $toggleSeasonWatched;
    public final Function0 $onClick;
    public final boolean $startVisible;
    public final d2.h_2 $backdrop;
    public final d2.h_2 $backdrop1;
    /**
     * Both masks are captured at construction and only adjusted at call time.
     */
    public final int $$changed;
    public final int $$changed1;

    public SeasonGridInvoker(a7.g_2 videos, a7.g_2 episodeGridItems, String episodeLabel, String description,
            boolean isSeasonWatched, boolean showDescription, boolean showImage, boolean isEpisodeWatched,
            boolean showEpisodePreview, int supportingMaxLines, long tileHorizontalScrollPosition,
            Function3 toggleEpisodeWatched, Function2 toggleSeasonWatched, Function0 onClick, boolean startVisible,
            d2.h_2 backdrop, d2.h_2 backdrop1, int changed, int changed1) {
        this.$videos = videos;
        this.$episodeGridItems = episodeGridItems;
        this.$episodeLabel = episodeLabel;
        this.$description = description;
        this.$isSeasonWatched = isSeasonWatched;
        this.$showDescription = showDescription;
        this.$showImage = showImage;
        this.$isEpisodeWatched = isEpisodeWatched;
        this.$showEpisodePreview = showEpisodePreview;
        this.$supportingMaxLines = supportingMaxLines;
        this.$tileHorizontalScrollPosition = tileHorizontalScrollPosition;
        this.$toggleEpisodeWatched = toggleEpisodeWatched;
        this.$toggleSeasonWatched = toggleSeasonWatched;
        this.$onClick = onClick;
        this.$startVisible = startVisible;
        this.$backdrop = backdrop;
        this.$backdrop1 = backdrop1;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Bit 1 is forced on in the first mask before g1.h_2.J. For example, a stored mask of 6
        // becomes 7. The second mask passes through J without change.
        int changed = g1.h_2.J(this.$$changed | 1);
        int changed1 = g1.h_2.J(this.$$changed1);
        // Order must match SeasonGrid's parameters. There are two a7.g_2 values, two Strings, six
        // booleans and two d2.h_2 values, so swapping same-typed neighbours compiles but mixes
        // them up.
        HomeScreenComposables.SeasonGrid(this.$videos, this.$episodeGridItems, this.$episodeLabel, this.$description, this.$isSeasonWatched, this.$showDescription, this.$showImage, this.$isEpisodeWatched, this.$showEpisodePreview, this.$supportingMaxLines, this.$tileHorizontalScrollPosition, this.$toggleEpisodeWatched, this.$toggleSeasonWatched, this.$onClick, this.$startVisible, this.$backdrop, this.$backdrop1, composer, changed, changed1);
        return Unit.INSTANCE;
    }
}
