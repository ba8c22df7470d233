/*
 * Holds a string, an ErrorMessage, a TextStyle and a Function5, and hands all four to one of two
 * AppUtils functions. Variant 0 calls SubtitleRenderer and any other variant calls
 * rememberWfMacBlockedState. Neither branch uses caller flags, because both always build them from
 * the constant 1.
 */
package app.util2;

import runtime.ComposerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;
import messages.ErrorMessage;

public final class SectionContentLambda implements Function2 {
    public final int variant;
    /**
     * The five-argument function is only forwarded to the target; this class never calls it.
     */
    public final Function5 $content;
    public final String $icon;
    public final ErrorMessage $modifier;
    public final TextStyle $style;

    /**
     * The final int sets the variant. The four stored values go to either target in the order they
     * were received.
     */
    public SectionContentLambda(String str, ErrorMessage errorMessage, TextStyle textStyle, Function5 function5, int i, int i2) {
        this.variant = i2;
        this.$icon = str;
        this.$modifier = errorMessage;
        this.$style = textStyle;
        this.$content = function5;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // The flag word is a fixed 1 rather than a stored value, so recomposition input
                // from the original caller is not reflected here.
                int iUpdateChangedFlags = ComposerKt.updateChangedFlags(1);
                AppUtils.SubtitleRenderer(this.$icon, this.$modifier, this.$style, this.$content, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags2 = ComposerKt.updateChangedFlags(1);
                AppUtils.rememberWfMacBlockedState(this.$icon, this.$modifier, this.$style, this.$content, composer2, iUpdateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
