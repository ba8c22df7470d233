/*
 * Captures the eighteen arguments of TrailerPlayerScreen.TrailerPlayer plus three int values and,
 * when invoked with a Composer, calls TrailerPlayer again with them.
 */
package app.ui2;

import androidx.compose.animation.EnterTransition;
import androidx.compose.animation.ExitTransition;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class TrailerPlayerRestart implements Function2 {
    public final String title;
    public final String subtitle;
    public final boolean showIcon;
    public final boolean showBadge;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Function0 onFocus;
    public final boolean enabled;
    public final int maxLines;
    /**
     * durationMillis is a long and alpha a float; both are forwarded unchanged.
     */
    public final long durationMillis;
    public final Function2 content;
    public final Function3 overlay;
    public final boolean selected;
    public final float alpha;
    public final boolean focusable;
    public final Modifier modifier;
    /**
     * Named colors but typed EnterTransition; with shape, an ExitTransition, it fills the
     * seventeenth and eighteenth positions.
     */
    public final EnterTransition colors;
    public final ExitTransition shape;
    public final int changedFlags;
    public final int changed;
    public final int defaultFlags;

    public TrailerPlayerRestart(String title, String subtitle, boolean showIcon, boolean showBadge, Function0 onClick, Function0 onLongClick, Function0 onFocus, boolean enabled, int maxLines, long durationMillis, Function2 content, Function3 overlay, boolean selected, float alpha, boolean focusable, Modifier modifier, EnterTransition colors, ExitTransition shape, int changedFlags, int changed, int defaultFlags) {
        this.title = title;
        this.subtitle = subtitle;
        this.showIcon = showIcon;
        this.showBadge = showBadge;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onFocus = onFocus;
        this.enabled = enabled;
        this.maxLines = maxLines;
        this.durationMillis = durationMillis;
        this.content = content;
        this.overlay = overlay;
        this.selected = selected;
        this.alpha = alpha;
        this.focusable = focusable;
        this.modifier = modifier;
        this.colors = colors;
        this.shape = shape;
        this.changedFlags = changedFlags;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    // Function2 interface method
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The Integer second argument is only null-checked through getClass; its value is ignored.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();

        // changedFlags gets | 1 before J, changed goes through J unchanged, and defaultFlags is
        // passed raw, in that order after the composer. Example: changedFlags 0 reaches J as 1.
        int i = g1.h_2.J(this.changedFlags | 1);
        int changed = g1.h_2.J(this.changed);
        int defaultFlags = this.defaultFlags;

        // Every value is positional, and from showIcon onward the fields are read by unqualified
        // name. Adding a field means inserting it at the matching position here as well as in the
        // constructor.
        TrailerPlayerScreen.TrailerPlayer(
            this.title,
            this.subtitle,
            showIcon,
            showBadge,
            onClick,
            onLongClick,
            onFocus,
            enabled,
            maxLines,
            durationMillis,
            content,
            overlay,
            selected,
            alpha,
            focusable,
            modifier,
            colors,
            shape,
            composer,
            i,
            changed,
            defaultFlags
        );
        return Unit.INSTANCE;
    }
}
