/*
 * Recomposition callback that repeats a CatalogKeyResolver.Tile call with the captured title,
 * subtitle, click and long-click handlers, enabled and selected flags and content lambda. invoke
 * rebuilds the changed mask from changedBits and passes defaultBits unchanged.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TileLambda implements Function2 {
    public final String title;

    public final String subtitle;

    public final Function0 onClick;

    public final boolean enabled;

    public final Function0 onLongClick;

    public final boolean selected;

    public final Function0 content;

    /**
     * Original changed mask. Bit 0 is set on each call before ComposerKt.changedFlags.
     */
    public final int changedBits;

    /**
     * Forwarded as the last argument with no conversion.
     */
    public final int defaultBits;

    public TileLambda(String title, String subtitle, Function0 onClick, boolean enabled, Function0 onLongClick, boolean selected, Function0 content, int changedBits, int defaultBits) {
        this.title = title;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.enabled = enabled;
        this.onLongClick = onLongClick;
        this.selected = selected;
        this.content = content;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The Composer goes after content and before the two masks.
        CatalogKeyResolver.Tile(this.title, this.subtitle, this.onClick, this.enabled, this.onLongClick, this.selected, this.content, composer, ComposerKt.changedFlags(this.changedBits | 1), this.defaultBits);
        return Unit.INSTANCE;
    }
}
