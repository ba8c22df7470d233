// Only a frame for kind 1 of app.player.DeferredContent (DeferredContent.java) moved aside unchanged: it calls the
// minified material3 button d1.j1_2 with d1.f_2, d1.i_2 and d0.m1_2 arguments, which no file of the tree or stubs/
// defines; so does kind 1's constructor, moved here with it. The class and method lines around them are only a frame.
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;

final class DeferredContentPending {
    /**
     * Id 1 reuses the fields: $title holds the modifier, $label the shape, $onDismiss the colors,
     * $style the style, and $extra the padding. The casts in invoke rely on this mapping.
     */
    public DeferredContentPending(Function0 onClick, Modifier modifier, boolean enabled, d2.y0 shape, d1.f_2 colors, d1.i_2 style, d0.m1_2 contentPadding, int changed) {
        this.classId = 1;
        this.$onClick = onClick;
        this.$title = modifier;
        this.$enabled = enabled;
        this.$label = shape;
        this.$onDismiss = colors;
        this.$style = style;
        this.$extra = contentPadding;
    }

    static Object invokePending(DeferredContent self, Object obj) {
                Composer composer2 = (Composer) obj;
                d1.j1_2.a(self.$onClick, (Modifier) self.$title, self.$enabled, (d2.y0) self.$label, (d1.f_2) self.$onDismiss, (d1.i_2) self.$style, (d0.m1_2) self.$extra, composer2, g1.h_2.J(805306368 | 1));
                return Unit.INSTANCE;
    }
}
