package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DeferredContent implements Function2 {
    public final int classId;
    public final boolean $enabled;
    public final Object $label;
    public final Function0 $onClick;
    public final Object $onDismiss;
    public final Object $style;
    public final Object $title;
    public final Object $extra;

    /**
     * Id 1 reuses the fields: $title holds the modifier, $label the shape, $onDismiss the colors,
     * $style the style, and $extra the padding. The casts in invoke rely on this mapping.
     */
    public DeferredContent(Function0 onClick, w1.q_2 modifier, boolean enabled, d2.y0 shape, d1.f_2 colors, d1.i_2 style, d0.m1_2 contentPadding, int changed) {
        this.classId = 1;
        this.$onClick = onClick;
        this.$title = modifier;
        this.$enabled = enabled;
        this.$label = shape;
        this.$onDismiss = colors;
        this.$style = style;
        this.$extra = contentPadding;
    }

    /**
     * Id 0 stores the focus requester in $style and the value callback in $extra. changed is not
     * stored by either constructor.
     */
    public DeferredContent(String title, boolean enabled, Function0 onClick, b2.a0 focusRequester, String label, Function1 onValueChange, Function0 onDismiss, int changed) {
        this.classId = 0;
        this.$title = title;
        this.$enabled = enabled;
        this.$onClick = onClick;
        this.$style = focusRequester;
        this.$label = label;
        this.$extra = onValueChange;
        this.$onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                g1.n_2 composer = (g1.n_2) obj;
                // Fixed masks are passed here and below in place of the constructor's changed
                // value.
                ComposeScreenHelpers.SettingsInputField((String) this.$title, this.$enabled, this.$onClick, (b2.a0) this.$style, (String) this.$label, (Function1) this.$extra, (Function0) this.$onDismiss, composer, g1.h_2.J(24577));
                return Unit.INSTANCE;
            default:
                g1.n_2 composer2 = (g1.n_2) obj;
                d1.j1_2.a(this.$onClick, (w1.q_2) this.$title, this.$enabled, (d2.y0) this.$label, (d1.f_2) this.$onDismiss, (d1.i_2) this.$style, (d0.m1_2) this.$extra, composer2, g1.h_2.J(805306368 | 1));
                return Unit.INSTANCE;
        }
    }
}
