/*
 * Captures the arguments of a RatingIcons.recommendationPanel call so the panel can be recomposed
 * later through a Compose (Composer, changed) lambda. The constructor only stores the eleven
 * values, and invoke passes them back in the same order together with the Composer it receives.
 */
package app.player;

import java.util.List;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import app.sync2.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ControlsAction implements Function2 {
    public final PostPlayRecommendation state;
    public final String onClick;
    public final boolean onLongClick;
    public final float onFocus;
    public final float title;
    public final FocusRequester isVisible;
    public final FocusRequester startAlpha;
    public final FocusRequester endAlpha;
    public final Function0 onDismiss;
    public final Function1 onSelect;
    public final List items;

    /**
     * The trailing changed argument is accepted but not stored, so the flags a caller supplies
     * here never reach the panel.
     */
    public ControlsAction(PostPlayRecommendation state, String onClick, boolean onLongClick, float onFocus, float title, FocusRequester isVisible, FocusRequester startAlpha, FocusRequester endAlpha, Function0 onDismiss, Function1 onSelect, List items, int changed) {
        this.state = state;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onFocus = onFocus;
        this.title = title;
        this.isVisible = isVisible;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.items = items;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The incoming changed object is ignored, and updateChangedFlags(1) is passed in place of
        // the caller's flags.
        RatingIcons.recommendationPanel(this.state, this.onClick, this.onLongClick, this.onFocus, this.title, this.isVisible, this.startAlpha, this.endAlpha, this.onDismiss, this.onSelect, this.items, (Composer) composer, ComposeHelpers.updateChangedFlags(1));
        // Returns Unit because Function2 must return a value; the panel's UI goes into the
        // Composer, not into the return value.
        return Unit.INSTANCE;
    }
}
