/*
 * Re-invokes MetaPreviewCard with the exact arguments captured at construction, so the card can be
 * recomposed on its own with the same inputs. The changed flags passed to invoke are read and
 * dropped, and the card always gets a flags word built from 1 instead.
 */
package app.ui2;

import com.sysalin.tv.domain.model.MetaPreview;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import runtime.ComposerKt;

import ui.Modifier2;

public final class MetaPreviewCardRestart implements Function2 {

    public final MetaPreview metaPreview;
    public final Modifier2 modifier;
    /**
     * The focus requester handed to the card in third position.
     */
    public final FocusRequester listState;
    public final PosterCardStyle callbacks;
    public final boolean isSelected;
    public final boolean isFocused;
    public final State interactionSource;
    public final boolean enabled;
    public final int position;
    public final boolean hasBadge;
    public final boolean showAll;
    public final String title;
    public final String subtitle;
    public final Function1 onClick;
    public final boolean isLoading;
    public final Function1 onLongClick;
    public final Function0 onDismiss;
    public final Function0 onRetry;

    /**
     * The final flags argument is not stored; every other argument is kept in a field and passed
     * back unchanged.
     */
    public MetaPreviewCardRestart(MetaPreview metaPreview, Modifier2 modifier, FocusRequester listState,
            PosterCardStyle callbacks, boolean isSelected, boolean isFocused, State interactionSource, boolean enabled,
            int position, boolean hasBadge, boolean showAll,
            String title, String subtitle, Function1 onClick, boolean isLoading,
            Function1 onLongClick, Function0 onDismiss, Function0 onRetry, int flags) {
        this.metaPreview = metaPreview;
        this.modifier = modifier;
        this.listState = listState;
        this.callbacks = callbacks;
        this.isSelected = isSelected;
        this.isFocused = isFocused;
        this.interactionSource = interactionSource;
        this.enabled = enabled;
        this.position = position;
        this.hasBadge = hasBadge;
        this.showAll = showAll;
        this.title = title;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.isLoading = isLoading;
        this.onLongClick = onLongClick;
        this.onDismiss = onDismiss;
        this.onRetry = onRetry;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Arguments go back in constructor order, with the composer and the flags word added at
        // the end. Reordering them would feed the card wrong values with no type error wherever
        // neighbours share a type, such as the booleans isSelected and isFocused.
        MetaPreviewCards.MetaPreviewCard(metaPreview, modifier, listState, callbacks, isSelected, isFocused,
                interactionSource, enabled, position, hasBadge, showAll, title, subtitle, onClick,
                isLoading, onLongClick, onDismiss, onRetry, composer, ComposerKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
