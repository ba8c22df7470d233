/*
 * Replays one of three composables with two captured strings and returns Unit, with kind picking
 * the target. The constructor's $$changed is not stored, and every branch derives its flags from
 * g1.h_2.J(1).
 */
package app.player;

import androidx.compose.runtime.Composer;
import app.sync4.AccountScreenKt;
import app.dialogs.TextComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Re-invokes one of three two-text composables; kind picks which one.
public final class TwoTextRestartLambda implements Function2 {
public final int kind;
public final String primaryText;
public final String secondaryText;

public TwoTextRestartLambda(String primaryText, String secondaryText, int $$changed, int kind) { this.kind = kind; this.primaryText = primaryText; this.secondaryText = secondaryText; }
    @Override
    public final Object invoke(Object composer, Object changed) {
        // Kind 0 renders PanelContent.titleWithSubtitle and kind 1 renders
        // TextComposables.labeledText. Any other kind, including unexpected values, renders
        // AccountScreenKt.accountRow rather than failing.
        switch (kind) {
        case 0: {
            Composer $composer = (Composer) composer;
            ((Integer) changed).getClass();
            PanelContent.titleWithSubtitle(primaryText, secondaryText, $composer, g1.h_2.J(1));
            return Unit.INSTANCE;
        }
        case 1: {
            Composer $composer = (Composer) composer;
            ((Integer) changed).getClass();
            TextComposables.labeledText(primaryText, secondaryText, $composer, g1.h_2.J(1));
            return Unit.INSTANCE;
        }
        default: {
            Composer $composer = (Composer) composer;
            ((Integer) changed).getClass();
            AccountScreenKt.accountRow(primaryText, secondaryText, $composer, g1.h_2.J(1));
            return Unit.INSTANCE;
        }
        }
    }
}
