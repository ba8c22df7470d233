/*
 * Replays AppUtils2.SettingsActionRow with a captured text and ErrorMessage. Both variant values
 * lead to the identical call. Neither branch reads a stored flag word, because the flags are
 * always built from the constant 1.
 */
package app.util2;

import androidx.compose.runtime.Composer;
import runtime.ComposerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import messages.ErrorMessage;

public final class LabelLambda implements Function2 {
    public final int variant;
    public final ErrorMessage $onClick;
    public final String $text;

    /**
     * The last parameter sets variant. The text and the ErrorMessage are the only stored values
     * the call uses.
     */
    public LabelLambda(String str, ErrorMessage errorMessage, int i, int i2) {
        this.variant = i2;
        this.$text = str;
        this.$onClick = errorMessage;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // No caller flags are carried over, so the callee receives updateChangedFlags(1)
                // however the lambda was built.
                int iUpdateChangedFlags = ComposerKt.updateChangedFlags(1);
                AppUtils2.SettingsActionRow(this.$text, this.$onClick, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags2 = ComposerKt.updateChangedFlags(1);
                AppUtils2.SettingsActionRow(this.$text, this.$onClick, composer2, iUpdateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
