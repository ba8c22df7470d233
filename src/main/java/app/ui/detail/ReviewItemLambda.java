/*
 * Item content for a lazy list of reviews. invoke takes the LazyItemScope, the row index, a
 * Composer and an int, fetches reviews.get(index), chains focus modifiers, and hands the modifier
 * and a click action to CatalogKt.ReviewCard. The reviewStates map belongs to the caller and is
 * only added to here. The same pattern appears three times: an object is read back with R, and a
 * new one is built and passed to o0 only when an f check on its inputs returns true or R returned
 * the g1.m_2.a marker.
 */
package app.ui.detail;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.player.ActionLambda4;

import com.sysalin.tv.domain.model.TraktCommentReview;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * Renders the review at the given index as a ReviewCard, keeping one FocusRequester per review id in
 * reviewStates across calls.
 */
public final class ReviewItemLambda implements Function4 {
    public final List reviews;
    public final Map reviewStates;
    public final FocusRequester selectedKey;
    public final Long highlightedId;
    public final boolean isHighlighted;
    public final FocusRequester focusAnchor;
    public final Modifier defaultModifier;
    public final MutableState expandedState;
    public final RoundedCornerShape style;
    public final Function1 onClick;
    public final MutableState hoverState;

    public ReviewItemLambda(List reviews, Map reviewStates, FocusRequester selectedKey, Long highlightedId, boolean isHighlighted, FocusRequester focusAnchor, Modifier defaultModifier, MutableState expandedState, RoundedCornerShape style, Function1 onClick, MutableState hoverState) {
        this.reviews = reviews;
        this.reviewStates = reviewStates;
        this.selectedKey = selectedKey;
        this.highlightedId = highlightedId;
        this.isHighlighted = isHighlighted;
        this.focusAnchor = focusAnchor;
        this.defaultModifier = defaultModifier;
        this.expandedState = expandedState;
        this.style = style;
        this.onClick = onClick;
        this.hoverState = hoverState;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        Modifier combinedModifier;
        FocusRequester reviewState;
        Modifier highlightModifier;
        Object hoverLambda;
        w1.n_2 companion;
        LazyItemScope anchorPair = (LazyItemScope) p1;
        int index = ((Number) p2).intValue();
        Composer composer = (Composer) p3;
        int i = ((Number) p4).intValue();
        // When i has no bits under mask 6, they are filled with 4 or 2 depending on f on the
        // scope; otherwise i is kept as is.
        int dirty = (i & 6) == 0 ? (((g1.k0_2) composer).f(anchorPair) ? 4 : 2) | i : i;
        // The mask-48 bits are filled the same way, with 32 or 16 from d on the index.
        if ((i & 48) == 0) {
            dirty |= ((g1.k0_2) composer).d(index) ? 32 : 16;
        }
        // When U returns false, only X is called and no card is built.
        if (((g1.k0_2) composer).U(dirty & 1, (dirty & 147) != 146)) {
            // index must be inside reviews; otherwise List.get throws before anything else runs.
            TraktCommentReview review = (TraktCommentReview) this.reviews.get(index);
            ((g1.k0_2) composer).d0(-1428757276);
            Long id = review.getId();
            Map states = this.reviewStates;
            reviewState = (FocusRequester) states.get(id);
            // A review id seen for the first time gets a new FocusRequester stored under it. Later
            // calls with that id reuse the same object, so reviews sharing an id share one
            // requester.
            if (reviewState == null) {
                reviewState = new FocusRequester();
                states.put(id, reviewState);
            }
            FocusRequester selected = this.selectedKey;
            companion = w1.n_2.b;
            // The selected requester goes only onto the review whose id equals highlightedId. If
            // selectedKey or highlightedId is null, the chain starts from the bare companion.
            if (selected != null) {
                long reviewId = review.getId();
                Long l = this.highlightedId;
                if (l != null && reviewId == l.longValue()) {
                    highlightModifier = b2.d_2.d(companion, selected);
                } else {
                    highlightModifier = companion;
                }
            } else {
                highlightModifier = companion;
            }
            Modifier stateModifier = b2.d_2.d(highlightModifier, reviewState);
            boolean isHighlight = this.isHighlighted;
            g1.d_2 emptyMarker = g1.m_2.a;
            // isHighlighted picks the second modifier: either a FocusHandlerLambda built from
            // focusAnchor on top of the companion, or defaultModifier as given.
            if (isHighlight) {
                ((g1.k0_2) composer).d0(-1427956640);
                FocusRequester delegate = this.focusAnchor;
                boolean dirty0 = ((g1.k0_2) composer).f(delegate);
                hoverLambda = ((g1.k0_2) composer).R();
                if (dirty0 || hoverLambda == emptyMarker) {
                    hoverLambda = new FocusHandlerLambda(delegate, 0);
                    ((g1.k0_2) composer).o0(hoverLambda);
                }
                highlightModifier = b2.d_2.b(companion, (Function1) hoverLambda);
                ((g1.k0_2) composer).p(false);
            } else {
                ((g1.k0_2) composer).d0(-1427817047);
                ((g1.k0_2) composer).p(false);
                highlightModifier = this.defaultModifier;
            }
            Modifier baseModifier = stateModifier.d(highlightModifier);
            MutableState expanded = this.expandedState;
            // Only expandedState and review go through f here. hoverState does not, so it plays no
            // part in deciding whether a new PickerKeyHandler is built.
            boolean dirty02 = ((g1.k0_2) composer).f(expanded) | ((g1.k0_2) composer).f(review);
            hoverLambda = ((g1.k0_2) composer).R();
            if (dirty02 || hoverLambda == emptyMarker) {
                hoverLambda = new PickerKeyHandler(review, this.hoverState, expanded);
                ((g1.k0_2) composer).o0(hoverLambda);
            }
            Function1 fn = (Function1) hoverLambda;
            combinedModifier = b2.d_2.i(baseModifier, fn);
            Function1 onClickCallback = this.onClick;
            boolean dirty03 = ((g1.k0_2) composer).f(onClickCallback) | ((g1.k0_2) composer).f(review);
            hoverLambda = ((g1.k0_2) composer).R();
            // The click action pairs onClick with this row's review and is rebuilt under the same
            // rule.
            if (dirty03 || hoverLambda == emptyMarker) {
                hoverLambda = new ActionLambda4(onClickCallback, review, 21);
                ((g1.k0_2) composer).o0(hoverLambda);
            }
            Function0 onClickAction = (Function0) hoverLambda;
            CatalogKt.ReviewCard(review, this.style, onClickAction, combinedModifier, composer, 0);
            ((g1.k0_2) composer).p(false);
        } else {
            ((g1.k0_2) composer).X();
        }
        return Unit.INSTANCE;
    }
}
