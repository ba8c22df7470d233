package app.ui2;

import app.ui.dialog.UpdateUiKt;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that forwards two callbacks either to resolveDualKeys
 * (kind 0) or to UnknownSourcesDialog (any other kind).
 */
public final class ComposeDualAction implements Function2 {
    public final int kind;
    public final Function0 onDismiss;
    public final Function0 onConfirm;
    /**
     * Always OR-ed with 1 before updateChangedFlags, so the lowest bit is set whatever the caller
     * passed.
     */
    public final int changedBits;

    public ComposeDualAction(int changedBits, int kind, Function0 onDismiss, Function0 onConfirm) {
        this.kind = kind;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.changedBits = changedBits;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // A null or non-Integer second argument throws at the unboxing below.
        Composer c = (Composer) p1;
        ((Integer) p2).intValue();
        // Only 0 selects resolveDualKeys. Every other kind, negative ones included, shows
        // UnknownSourcesDialog.
        switch (kind) {
            case 0:
                // Kind 0 stands in left-out ComposeDualActionPending.java: CatalogKeyResolver has no
                // resolveDualKeys in any file of the build.
                throw new kotlin.NotImplementedError("ComposeDualAction kind 0: see ComposeDualActionPending.java");
            default: {
                // The source-form UnknownSourcesDialog takes no composer or changed flags.
                UpdateUiKt.UnknownSourcesDialog(onDismiss, onConfirm);
                return Unit.INSTANCE;
            }
        }
    }
}
