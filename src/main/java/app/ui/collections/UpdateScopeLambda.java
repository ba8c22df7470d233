/*
 * Captures a view model, an editor UI state and flags. When invoked with a Composer, it calls
 * CollectionItemComposables.EditorSection with them and with the flags, with bit 0 set and passed
 * through g1.h_2.J. Every branch of the switch makes the identical call, so variant does not
 * change the result, whatever its value. The second argument is unboxed and discarded.
 */
package app.ui.collections;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Recomposition callback that re-runs the editor section with the stored changed flags.
public final class UpdateScopeLambda implements Function2 {
    public final int variant;
    /**
     * Despite its name, this holds the view model passed first to EditorSection. owner holds the
     * UI state passed second.
     */
    public final CollectionEditorViewModel state;
    public final CollectionEditorUiState owner;
    public final int flags;

    public UpdateScopeLambda(CollectionEditorViewModel state, CollectionEditorUiState owner, int flags, int variant) { this.variant = variant; this.state = state; this.owner = owner; this.flags = flags; }

    @Override
    public final Object invoke(Object object, Object object2) {
        int variant = this.variant;
        Composer composer = (Composer) object;
        ((Integer) object2).intValue();
        switch (variant) {
            case 0: {
                    // Example: stored flags 6 become 7 before J, and flags 7 stay 7.
                    int changed = g1.h_2.J(flags | 1);
                    CollectionItemComposables.EditorSection(state, owner, composer, changed);
                    return Unit.INSTANCE;
                }
            case 1: {
                    int changed = g1.h_2.J(flags | 1);
                    CollectionItemComposables.EditorSection(state, owner, composer, changed);
                    return Unit.INSTANCE;
                }
            case 2: {
                    int changed = g1.h_2.J(flags | 1);
                    CollectionItemComposables.EditorSection(state, owner, composer, changed);
                    return Unit.INSTANCE;
                }
            case 3: {
                    int changed = g1.h_2.J(flags | 1);
                    CollectionItemComposables.EditorSection(state, owner, composer, changed);
                    return Unit.INSTANCE;
                }
            case 4: {
                    int changed = g1.h_2.J(flags | 1);
                    CollectionItemComposables.EditorSection(state, owner, composer, changed);
                    return Unit.INSTANCE;
                }
            case 5: {
                    int changed = g1.h_2.J(flags | 1);
                    CollectionItemComposables.EditorSection(state, owner, composer, changed);
                    return Unit.INSTANCE;
                }
            default: {
                    int changed = g1.h_2.J(flags | 1);
                    CollectionItemComposables.EditorSection(state, owner, composer, changed);
                    return Unit.INSTANCE;
                }
        }
    }
}
