/*
 * Captures a string and a click callback and, given a composer, renders them with
 * PartyHost.textContent for kind 0 or LibraryComposables.textItem for any other kind. Both calls
 * pass g1.h_2.J(1) as their final argument.
 */
package app.catalog.prefetch;

import androidx.compose.runtime.Composer;
import app.ui.library.LibraryComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextContentLambda implements Function2 {
    public final int kind;
    public final String $text;
    public final Function0 $onClick;

    /**
     * The flags parameter is dropped. Kind is stored as given, so every value other than 0 selects
     * the library text item.
     */
    public TextContentLambda(String $text, Function0 $onClick, int flags, int kind) {
        this.kind = kind;
        this.$text = $text;
        this.$onClick = $onClick;
    }

    @Override
    public final Object invoke(Object $this$iv, Object apply) {
        // Only the first argument is used. The second, named apply, is never read.
        Composer composer = (Composer) $this$iv;
        switch (this.kind) {
            case 0:
                PartyHost.textContent(this.$text, this.$onClick, composer, g1.h_2.J(1));
                return Unit.INSTANCE;
            default:
                int changed = g1.h_2.J(1);
                LibraryComposables.textItem(this.$text, this.$onClick, composer, changed);
                return Unit.INSTANCE;
        }
    }
}
