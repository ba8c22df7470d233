/*
 * Replays one of two composable calls from a single class. Variant 0 re-runs
 * ContentTypeProvider.ClickableContent, and variant 1 re-runs
 * CollectionItemComposables.CollectionItemActionsRow. Each constructor fixes the variant and
 * stores its arguments into shared Object-typed fields. invoke then casts those fields back to the
 * types that constructor stored, so the variant chosen at construction decides how every field is
 * read. In both branches the flag word is rebuilt from $$changed with bit 1 set.
 */
package app.util2;

import androidx.compose.ui.focus.FocusRequester;
import runtime.ComposerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import messages.ErrorMessage;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import ui.Modifier2;
import app.ui.collections.CollectionItemComposables;

public final class DialogLambda implements Function2 {
    public final int variant;
    public final String $label;
    /**
     * $style, $onConfirm and $textContent are typed Object because each variant stores a different
     * type in them. For example, $style holds an ErrorMessage in variant 0 and a Modifier2 in
     * variant 1.
     */
    public final Object $style;
    public final Function1 $onClick;
    public final Object $onConfirm;
    public final Object $textContent;
    public final int $$changed;
    public final int $$default;

    /**
     * Variant 0 stores the ErrorMessage in $style, the second Function1 in $textContent and the
     * ComposableLambda in $onConfirm. Here i becomes $$default and i2 becomes $$changed.
     */
    public DialogLambda(String str, ErrorMessage errorMessage, int i, Function1 function1, Function1 function12, ComposableLambda composableLambda, int i2) {
        this.variant = 0;
        this.$label = str;
        this.$style = errorMessage;
        this.$$default = i;
        this.$onClick = function1;
        this.$textContent = function12;
        this.$onConfirm = composableLambda;
        this.$$changed = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Only the two constructors set variant, to 0 or 1, so the default branch serves exactly
        // the second constructor.
        switch (this.variant) {
            case 0:
                ErrorMessage errorMessage = (ErrorMessage) this.$style;
                Function1 function1 = (Function1) this.$textContent;
                ComposableLambda composableLambda = (ComposableLambda) this.$onConfirm;
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags = ComposerKt.updateChangedFlags(this.$$changed | 1);
                ContentTypeProvider.ClickableContent(this.$label, errorMessage, this.$$default, this.$onClick, function1, composableLambda, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            // These casts assume the second constructor's types. A variant-0 object never gets
            // here, and its ErrorMessage in $style would fail the Modifier2 cast if it did.
            default:
                Modifier2 modifier2 = (Modifier2) this.$style;
                String str = (String) this.$textContent;
                FocusRequester focusRequester = (FocusRequester) this.$onConfirm;
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags2 = ComposerKt.updateChangedFlags(this.$$changed | 1);
                // $$default is passed last here, after the flag word, while ClickableContent takes
                // it before its two functions.
                CollectionItemComposables.CollectionItemActionsRow(this.$label, this.$onClick, modifier2, str, focusRequester, composer2, iUpdateChangedFlags2, this.$$default);
                return Unit.INSTANCE;
        }
    }

    /**
     * Variant 1 swaps the int roles relative to variant 0: here i is $$changed and i2 is
     * $$default.
     */
    public DialogLambda(String str, Function1 function1, Modifier2 modifier2, String str2, FocusRequester focusRequester, int i, int i2) {
        this.variant = 1;
        this.$label = str;
        this.$onClick = function1;
        this.$style = modifier2;
        this.$textContent = str2;
        this.$onConfirm = focusRequester;
        this.$$changed = i;
        this.$$default = i2;
    }
}
