/*
 * Captures the options for one episode overlay (the video, its progress, visibility flags and
 * actions). When invoked as a two-argument function, it replays them into
 * CatalogKt.showEpisodeOptions and returns Unit. Field, constructor and call orders all match one
 * another.
 */
package app.ui.detail;

import androidx.compose.runtime.Composer;
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle;
import com.sysalin.tv.domain.model.Video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EpisodeOptionsOverlayContent implements Function2 {
    public final Video video;
    /**
     * A boxed Double, so progress may be null independently of showProgress; nothing here ties the
     * two together.
     */
    public final Double progress;
    public final boolean showProgress;
    public final boolean isWatched;
    public final EpisodeOptionsOverlayStyle style;
    /**
     * showPlay through showMarkUnwatched, and the can* flags further down, are plain booleans in
     * fixed positions, so neighbouring ones can be swapped in a call without a compile error.
     */
    public final boolean showPlay;
    public final boolean showResume;
    public final boolean showMarkWatched;
    public final boolean showMarkUnwatched;
    /**
     * Every action in this class is a no-argument Function0 except onAction.
     */
    public final Function0 onDismiss;
    public final Function0 onSelect;
    public final boolean canMarkPrevious;
    public final Function0 onMarkWatched;
    public final Function0 onMarkUnwatched;
    public final boolean canMarkSeason;
    public final Function0 onMarkPreviousWatched;
    public final boolean canShuffle;
    public final Function0 onShuffle;
    public final Function0 onPlayManually;
    public final Function0 onShowInfo;
    public final Function0 onDownload;
    public final boolean isLoading;
    public final boolean requestFocus;
    /**
     * onAction is the only callback taking an argument. Its argument type is unchecked because the
     * field is a raw Function1.
     */
    public final Function1 onAction;
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int defaults;

    /**
     * Each parameter goes into its same-named field with no check or copy, so a null Video, Double
     * or callback is stored and forwarded as is.
     */
    public EpisodeOptionsOverlayContent(Video video, Double progress, boolean showProgress, boolean isWatched, EpisodeOptionsOverlayStyle style, boolean showPlay, boolean showResume, boolean showMarkWatched, boolean showMarkUnwatched, Function0 onDismiss, Function0 onSelect, boolean canMarkPrevious, Function0 onMarkWatched, Function0 onMarkUnwatched, boolean canMarkSeason, Function0 onMarkPreviousWatched, boolean canShuffle, Function0 onShuffle, Function0 onPlayManually, Function0 onShowInfo, Function0 onDownload, boolean isLoading, boolean requestFocus, Function1 onAction, int changed, int changed1, int changed2, int defaults) {
        this.video = video;
        this.progress = progress;
        this.showProgress = showProgress;
        this.isWatched = isWatched;
        this.style = style;
        this.showPlay = showPlay;
        this.showResume = showResume;
        this.showMarkWatched = showMarkWatched;
        this.showMarkUnwatched = showMarkUnwatched;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.canMarkPrevious = canMarkPrevious;
        this.onMarkWatched = onMarkWatched;
        this.onMarkUnwatched = onMarkUnwatched;
        this.canMarkSeason = canMarkSeason;
        this.onMarkPreviousWatched = onMarkPreviousWatched;
        this.canShuffle = canShuffle;
        this.onShuffle = onShuffle;
        this.onPlayManually = onPlayManually;
        this.onShowInfo = onShowInfo;
        this.onDownload = onDownload;
        this.isLoading = isLoading;
        this.requestFocus = requestFocus;
        this.onAction = onAction;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.defaults = defaults;
    }

    /**
     * Each call hands showEpisodeOptions the same captured values. The composer is the only thing
     * that can differ between calls, and it is not passed on.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer. The second is converted to int and then dropped, so
        // it must be a non-null Number or the call throws.
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Arguments are positional and must follow the callee's parameter order (the built overlay
        // takes no composer or change flags).
        CatalogKt.showEpisodeOptions(this.video, this.progress, this.showProgress, this.isWatched, this.style, this.showPlay, this.showResume, this.showMarkWatched, this.showMarkUnwatched, this.onDismiss, this.onSelect, this.canMarkPrevious, this.onMarkWatched, this.onMarkUnwatched, this.canMarkSeason, this.onMarkPreviousWatched, this.canShuffle, this.onShuffle, this.onPlayManually, this.onShowInfo, this.onDownload, this.isLoading, this.requestFocus, this.onAction);
        // Unit is the result whatever showEpisodeOptions produces.
        return Unit.INSTANCE;
    }
}
