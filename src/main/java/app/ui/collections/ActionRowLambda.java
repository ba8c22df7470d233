/*
 * Holds the arguments of one action row call and, when invoked with a Composer and an Integer,
 * passes them to CollectionItemComposables.ActionRow or ActionField. The constructor chosen fixes
 * which composable runs. The overload whose onAction comes third sets variant 0, which calls
 * ActionRow. The overload whose onAction comes fifth sets variant 1, which calls ActionField.
 */
package app.ui.collections;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Recomposition callback for the two action row composables; variant picks which one.
public final class ActionRowLambda implements Function2 {
    /**
     * Only 0 or 1 is ever stored here, and any value other than 0 takes the ActionField branch.
     */
    public final int variant;
    public final String title;
    public final String subtitle;
    public final Function1 onAction;
    public final String label;
    public final String hint;
    public final int flags;

    public ActionRowLambda(String title, String subtitle, String label, String hint, Function1 onAction, int flags) { this.variant = 1; this.title = title; this.subtitle = subtitle; this.label = label; this.hint = hint; this.onAction = onAction; this.flags = flags; }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.variant) {
            case 0: {
                    Composer composer = (Composer) object;
                    ((Integer) object2).intValue();
                    CollectionItemComposables.ActionRow(g1.h_2.J(flags | 1), composer, title, subtitle, label, hint, onAction);
                    return Unit.INSTANCE;
                }
            default: {
                    Composer composer = (Composer) object;
                    ((Integer) object2).getClass();
                    CollectionItemComposables.ActionField(g1.h_2.J(flags | 1), composer, title, subtitle, label, hint, onAction);
                    return Unit.INSTANCE;
                }
        }
    }

    public ActionRowLambda(String title, String subtitle, Function1 onAction, String label, String hint, int flags) { this.variant = 0; this.title = title; this.subtitle = subtitle; this.onAction = onAction; this.label = label; this.hint = hint; this.flags = flags; }
}
