/*
 * Stores every argument of one ContinueWatchingCard call together with three int masks, so the
 * call can be repeated with a new Composer. changedBits gets its lowest bit set and goes through
 * ComposerKt.changedFlags. defaultBits goes through changedFlags unchanged. flags is forwarded
 * raw. The three masks fill the last three parameters in that order.
 */
package app.ui2;

import app.home.Focusable;

import com.sysalin.tv.domain.model.ContinueWatchingCardStyle;

import runtime.ComposerKt;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.Modifier;

/**
 * Recomposition entry that renders ContinueWatchingKt.ContinueWatchingCard with the captured
 * arguments.
 */
public final class ContinueWatchingCardLambda implements Function2 {
    public final Focusable colors;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Modifier modifier;
    public final float horizontalPadding;
    public final float verticalPadding;
    public final boolean isFocused;
    public final boolean isEnabled;
    public final ContinueWatchingCardStyle cardStyle;
    public final boolean showProgress;
    public final float progressHeight;
    public final TextStyle textStyle;
    /**
     * First mask. After an OR with 1 and ComposerKt.changedFlags, it becomes the call's first
     * flags argument.
     */
    public final int changedBits;
    /**
     * Second mask, converted by ComposerKt.changedFlags without the extra bit.
     */
    public final int defaultBits;
    /**
     * Third mask, passed through as is.
     */
    public final int flags;

    public ContinueWatchingCardLambda(Focusable colors, Function0 onClick, Function0 onLongClick, Modifier modifier, float horizontalPadding, float verticalPadding, boolean isFocused, boolean isEnabled, ContinueWatchingCardStyle cardStyle, boolean showProgress, float progressHeight, TextStyle textStyle, int changedBits, int defaultBits, int flags) {
        this.colors = colors;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.modifier = modifier;
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
        this.isFocused = isFocused;
        this.isEnabled = isEnabled;
        this.cardStyle = cardStyle;
        this.showProgress = showProgress;
        this.progressHeight = progressHeight;
        this.textStyle = textStyle;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // This value, built from changedBits, fills the first flag slot after the Composer, and
        // the one built from defaultBits fills the second.
        int defaultsInvalid = ComposerKt.changedFlags(this.changedBits | 1);
        int changed = ComposerKt.changedFlags(this.defaultBits);
        // The argument order must match ContinueWatchingCard's parameter list: the twelve captured
        // values, then the Composer, then the three masks.
        ContinueWatchingKt.ContinueWatchingCard(this.colors, this.onClick, this.onLongClick, this.modifier, this.horizontalPadding, this.verticalPadding, this.isFocused, this.isEnabled, this.cardStyle, this.showProgress, this.progressHeight, this.textStyle, composer, defaultsInvalid, changed, this.flags);
        return Unit.INSTANCE;
    }
}
