package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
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

    // Id 1's constructor stands in left-out DeferredContentPending.java (its shape, colors, style and padding types are
    // minified library classes no file defines).

    /**
     * Id 0 stores the focus requester in $style and the value callback in $extra. changed is not
     * stored by either constructor.
     */
    public DeferredContent(String title, boolean enabled, Function0 onClick, FocusRequester focusRequester, String label, Function1 onValueChange, Function0 onDismiss, int changed) {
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
                Composer composer = (Composer) obj;
                // Fixed masks are passed here and below in place of the constructor's changed
                // value.
                ComposeScreenHelpers.SettingsInputField((String) this.$title, this.$enabled, this.$onClick, (FocusRequester) this.$style, (String) this.$label, (Function1) this.$extra, (Function0) this.$onDismiss, composer, g1.h_2.J(24577));
                return Unit.INSTANCE;
            default:
                // Kind 1's call stands in left-out DeferredContentPending.java: it calls the minified material3
                // button d1.j1_2 with its d1/d0 argument types, which nothing in the build or stubs/ defines.
                throw new kotlin.NotImplementedError("DeferredContent kind 1: see DeferredContentPending.java");
        }
    }
}
