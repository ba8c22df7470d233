/*
 * Deferred action that passes the stored int, boxed as an Integer, to a callback and then sets the
 * shared MutableState to null. The kind field picks a switch branch, but all five branches do the
 * same two steps in the same order, so the callback always runs before the selection is cleared.
 */
package app.ui.detail;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ClearSelectionAction implements Function0 {

    public final int kind;
    public final int value;
    public final Function1 onSelect;
    public final MutableState selection;

    /**
     * thisKind is only a branch selector. Any value, including those outside 0 to 3, reaches a
     * branch that does the same work.
     */
    public ClearSelectionAction(Function1 applyEpisode, int episodeIndex, MutableState selection, int thisKind) {
        this.kind = thisKind; this.onSelect = applyEpisode; this.value = episodeIndex; this.selection = selection;
    }

    @Override public Object invoke() {
        switch (this.kind) {
            case 0: {
                Integer episode = this.value;
                this.onSelect.invoke(episode);
                this.selection.setValue(null);
            } break;
            case 1: {
                Integer expEp = this.value;
                this.onSelect.invoke(expEp);
                this.selection.setValue(null);
            } break;
            case 2: {
                Integer index = this.value;
                this.onSelect.invoke(index);
                this.selection.setValue(null);
            } break;
            case 3: {
                Integer id = this.value;
                this.onSelect.invoke(id);
                this.selection.setValue(null);
            } break;
            default: {
                Integer rating = this.value;
                this.onSelect.invoke(rating);
                this.selection.setValue(null);
            }
        }
        return Unit.INSTANCE;
    }
}
