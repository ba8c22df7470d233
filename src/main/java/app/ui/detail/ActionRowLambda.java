/*
 * Captures every argument of one ContentScreens.ActionRow call so the call can be replayed later
 * as a two-argument function taking a Composer and an int. Each invocation casts the first
 * argument to Composer, unboxes the second without using it, and calls ActionRow with the stored
 * values.
 */
package app.ui.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionRowLambda implements Function2 {
    public final String title;
    public final boolean enabled;
    public final Function0 onPrimary;
    public final Modifier modifier;
    public final Function0 onSecondary;
    public final FocusRequester anchor;
    public final int index;
    public final Function0 onTertiary;
    public final int changedBits;
    public final int defaultBits;

    public ActionRowLambda(String title, boolean enabled, Function0 onPrimary, Modifier modifier, Function0 onSecondary, FocusRequester anchor, int index, Function0 onTertiary, int changedBits, int defaultBits) {
        this.title = title;
        this.enabled = enabled;
        this.onPrimary = onPrimary;
        this.modifier = modifier;
        this.onSecondary = onSecondary;
        this.anchor = anchor;
        this.index = index;
        this.onTertiary = onTertiary;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        // The low bit is set on changedBits before it passes through g1.h_2.J. The caller's int is
        // never consulted, so every replay sends the same bits.
        int i = g1.h_2.J(this.changedBits | 1);
        ContentScreens.ActionRow(this.title, this.enabled, this.onPrimary, this.modifier, this.onSecondary, this.anchor, this.index, this.onTertiary, composer, i, this.defaultBits);
        return Unit.INSTANCE;
    }
}
