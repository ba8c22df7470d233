/*
 * Replays a CatalogKeyResolver.ContentRow call with a fresh Composer, using the title, style,
 * seed, enabled flag, modifier and two callbacks captured at construction. Both mode branches cast
 * obj to Composer, set bit 0 of changedFlags and pass it through g1.h_2.J. defaultFlags is
 * forwarded untouched, and the second argument is ignored.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContentRowLambda implements Function2 {
    public final h3.s0_2 style;
    public final String title;
    public final long seed;
    public final boolean enabled;
    public final Modifier modifier;
    public final Function0 onClick;
    public final Function1 onLongClick;
    public final int changedFlags;
    public final int defaultFlags;
    public final int mode;

    public ContentRowLambda(String title, h3.s0_2 style, long seed, boolean enabled, Modifier modifier, Function0 onClick, Function1 onLongClick, int changedFlags, int defaultFlags, int mode) {
        this.mode = mode;
        this.title = title;
        this.style = style;
        this.seed = seed;
        this.enabled = enabled;
        this.modifier = modifier;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only mode 0 selects the first case. Any other value falls to default, which does exactly
        // the same work.
        switch (this.mode) {
            case 0: {
                Composer composer = (Composer) obj;

                // changedFlags 6 becomes 7 here, while a word that already has bit 0 set, such as
                // 3, stays 3.
                int changed = g1.h_2.J(this.changedFlags | 1);

                CatalogKeyResolver.ContentRow(this.title, this.style, this.seed, this.enabled, this.modifier, this.onClick, this.onLongClick, composer, changed, this.defaultFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;

                int changed = g1.h_2.J(this.changedFlags | 1);

                CatalogKeyResolver.ContentRow(this.title, this.style, this.seed, this.enabled, this.modifier, this.onClick, this.onLongClick, composer, changed, this.defaultFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
