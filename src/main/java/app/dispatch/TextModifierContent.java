/*
 * Shares one lambda class among five text-plus-modifier composables picked by variant: 0
 * Ranges.Caption, 1 ChapterListFilter.FilterTitle, 2 TextComposables.BodyText, 3
 * CatalogComposables.GradientTitle, and any other value CatalogComposables.SectionHeader. Each
 * branch casts the composer, checks that the second argument is a non-null Integer, derives flags
 * from the constant 1 and passes the text, modifier, composer and flags.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.dialogs.TextComposables;
import app.home.CatalogComposables;
import app.player.ChapterListFilter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextModifierContent implements Function2 {

    /**
     * Set once by the constructor; any value below 0 or above 3, for example 4 or -1, falls
     * through to SectionHeader.
     */
    public final int variant;

    public final String text;

    public final Modifier modifier;

    /**
     * Parameter order differs from field order: text and modifier come first, then changed, with
     * variant last.
     */
    public TextModifierContent(String text, Modifier modifier, int changed, int variant) {
        this.variant = variant;
        this.text = text;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int flags = g1.h_2.J(1);
                Ranges.Caption(this.text, this.modifier, composer, flags);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int flags2 = g1.h_2.J(1);
                ChapterListFilter.FilterTitle(this.text, this.modifier, composer2, flags2);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                int flags3 = g1.h_2.J(1);
                TextComposables.BodyText(this.text, this.modifier, composer3, flags3);
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).getClass();
                int flags4 = g1.h_2.J(1);
                CatalogComposables.GradientTitle(this.text, this.modifier, composer4, flags4);
                return Unit.INSTANCE;
            default:
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).getClass();
                int flags5 = g1.h_2.J(1);
                CatalogComposables.SectionHeader(this.text, this.modifier, composer5, flags5);
                return Unit.INSTANCE;
        }
    }
}
