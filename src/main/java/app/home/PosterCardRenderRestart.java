/*
 * Keeps all arguments of a renderPosterCard call and redraws the card with them when invoked with
 * a Composer. These cover the carousel item, display flags, two progress inputs, title, subtitle
 * and image strings, two modifiers and six callbacks. Three changed values are derived through
 * g1.h_2.J from the stored ints content, style and content$1, with the low bit forced on the
 * first, and are passed after the Composer. The incoming int is unboxed and otherwise ignored.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import ui.Modifier2;

public final class PosterCardRenderRestart implements Function2 {
    public final ModernCarouselItem $item;
    public final boolean $isWatched;
    public final boolean $isNew;
    public final boolean $isLoading;
    /**
     * Two progress inputs are kept, a State and a plain float, and both are passed on unchanged.
     */
    public final State $progress;
    public final float $progress$1;
    public final float $scale;
    public final float $alpha;
    public final boolean $progressState;
    public final boolean $subtitle;
    public final boolean $showBadge;
    public final boolean $isEnabled;
    public final String $title;
    public final String $subtitle1;
    public final boolean $showDetails;
    public final String $imageUrl;
    public final String $logoUrl;
    public final Modifier2 $modifier;
    public final Function0 $onClick;
    public final Function1 $onLongClick;
    public final Function0 $onFocus;
    public final Function0 $onBlur;
    public final Function0 $onPlay;
    public final Function0 $onInfo;
    public final Modifier $content1;
    /**
     * These three ints are not display data; invoke turns them into the three changed values
     * passed after the Composer.
     */
    public final int $content;
    public final int $style;
    public final int $content$1;

    /**
     * progressFraction is stored in $progress$1 and content2 in $content$1. Every argument is
     * stored without checks.
     */
    public PosterCardRenderRestart(ModernCarouselItem item, boolean isWatched, boolean isNew, boolean isLoading, State progress, float progressFraction, float scale, float alpha, boolean progressState, boolean subtitle, boolean showBadge, boolean isEnabled, String title, String subtitle1, boolean showDetails, String imageUrl, String logoUrl, Modifier2 modifier, Function0 onClick, Function1 onLongClick, Function0 onFocus, Function0 onBlur, Function0 onPlay, Function0 onInfo, Modifier content1, int content, int style, int content2) {
        this.$item = item;
        this.$isWatched = isWatched;
        this.$isNew = isNew;
        this.$isLoading = isLoading;
        this.$progress = progress;
        this.$progress$1 = progressFraction;
        this.$scale = scale;
        this.$alpha = alpha;
        this.$progressState = progressState;
        this.$subtitle = subtitle;
        this.$showBadge = showBadge;
        this.$isEnabled = isEnabled;
        this.$title = title;
        this.$subtitle1 = subtitle1;
        this.$showDetails = showDetails;
        this.$imageUrl = imageUrl;
        this.$logoUrl = logoUrl;
        this.$modifier = modifier;
        this.$onClick = onClick;
        this.$onLongClick = onLongClick;
        this.$onFocus = onFocus;
        this.$onBlur = onBlur;
        this.$onPlay = onPlay;
        this.$onInfo = onInfo;
        this.$content1 = content1;
        this.$content = content;
        this.$style = style;
        this.$content$1 = content2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Only the first value gets its low bit set, e.g. a stored 4 becomes 5 before g1.h_2.J.
        // style and content$1 are used as stored.
        int changed = g1.h_2.J(this.$content | 1);
        int changed1 = g1.h_2.J(this.$style);
        int changed2 = g1.h_2.J(this.$content$1);
        // The argument order mirrors renderPosterCard's parameters. Many neighbours share a type
        // (boolean, String, Function0), so a swap would compile but pass values to the wrong
        // parameters.
        PosterComposablesKt.renderPosterCard(this.$item, this.$isWatched, this.$isNew, this.$isLoading, this.$progress, this.$progress$1, this.$scale, this.$alpha, this.$progressState, this.$subtitle, this.$showBadge, this.$isEnabled, this.$title, this.$subtitle1, this.$showDetails, this.$imageUrl, this.$logoUrl, this.$modifier, this.$onClick, this.$onLongClick, this.$onFocus, this.$onBlur, this.$onPlay, this.$onInfo, this.$content1, composer, changed, changed1, changed2);
        return Unit.INSTANCE;
    }
}
