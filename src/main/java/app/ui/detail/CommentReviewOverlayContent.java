/*
 * Holds every argument of one comment review overlay in final fields. When invoked as a
 * two-argument function, it hands the first nine of them, in field order, to
 * CatalogKt.CommentReviewOverlay and returns Unit.
 */
package app.ui.detail;

import com.sysalin.tv.domain.model.TraktCommentReview;
import com.sysalin.tv.domain.model.Video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CommentReviewOverlayContent implements Function2 {
    public final TraktCommentReview review;
    public final Video video;
    public final boolean isExpanded;
    public final boolean canGoPrevious;
    public final boolean canGoNext;
    public final int position;
    public final Function0 onDismiss;
    public final Function0 onOpen;
    public final Function0 onRetry;
    public final int changed;

    /**
     * Each parameter is stored unchanged in its same-named field, and nothing is checked, so a
     * null reference reaches the overlay exactly as it was given.
     */
    public CommentReviewOverlayContent(TraktCommentReview review, Video video, boolean isExpanded, boolean canGoPrevious, boolean canGoNext, int position, Function0 onDismiss, Function0 onOpen, Function0 onRetry, int changed) {
        this.review = review;
        this.video = video;
        this.isExpanded = isExpanded;
        this.canGoPrevious = canGoPrevious;
        this.canGoNext = canGoNext;
        this.position = position;
        this.onDismiss = onDismiss;
        this.onOpen = onOpen;
        this.onRetry = onRetry;
        this.changed = changed;
    }

    /**
     * The second argument is cast to Number first, so a null or non-numeric value throws before
     * the overlay runs; the first argument may be anything.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // The composer and the incoming int are dropped: the overlay composes as a plain call.
        CatalogKt.CommentReviewOverlay(this.review, this.video, this.isExpanded, this.canGoPrevious, this.canGoNext, this.position, this.onDismiss, this.onOpen, this.onRetry);
        return Unit.INSTANCE;
    }
}
