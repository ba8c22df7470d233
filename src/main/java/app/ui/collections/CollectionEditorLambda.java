/*
 * Captures the editor state, the option list, an enabled flag, the editor callbacks and a flags
 * value. When invoked with a Composer, it replays one CollectionItemComposables.EditorContent call
 * with them. The Integer passed as the second argument is never used. The stored flags are sent
 * instead, with bit 0 set and passed through g1.h_2.J.
 */
package app.ui.collections;

import androidx.compose.runtime.Composer;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Recomposition callback for the collection editor content.
public final class CollectionEditorLambda implements Function2 {
    public final CollectionEditorUiState editor;
    public final List options;
    public final boolean isEnabled;
    public final Function1 onTitleChange;
    public final Function1 onSortChange;
    public final Function1 onSearch;
    public final Function1 onFilterChange;
    public final Function1 onSelect;
    public final Function1 onRemove;
    public final Function1 onReorder;
    public final Function0 onSave;
    public final Function0 onCancel;
    public final Function1 onEdit;
    public final Function1 onDelete;
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final Function0 onReset;
    public final int flags;

    /**
     * Parameters are taken in the same order that EditorContent receives them. The callbacks are
     * raw Function1 and Function0, so swapping two of the same kind still compiles but wires the
     * wrong handler.
     */
    public CollectionEditorLambda(CollectionEditorUiState editor, List options, boolean isEnabled, Function1 onTitleChange, Function1 onSortChange, Function1 onSearch, Function1 onFilterChange, Function1 onSelect, Function1 onRemove, Function1 onReorder, Function0 onSave, Function0 onCancel, Function1 onEdit, Function1 onDelete, Function0 onConfirm, Function0 onDismiss, Function0 onReset, int flags) {
        this.editor = editor;
        this.options = options;
        this.isEnabled = isEnabled;
        this.onTitleChange = onTitleChange;
        this.onSortChange = onSortChange;
        this.onSearch = onSearch;
        this.onFilterChange = onFilterChange;
        this.onSelect = onSelect;
        this.onRemove = onRemove;
        this.onReorder = onReorder;
        this.onSave = onSave;
        this.onCancel = onCancel;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.onReset = onReset;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        ((Integer) object2).getClass();
        // Because bit 0 is set before the call, stored flags of 0 and 1 both give 1 as the input
        // to J.
        int changed = g1.h_2.J(flags | 1);
        CollectionItemComposables.EditorContent(editor, options, isEnabled, onTitleChange, onSortChange, onSearch, onFilterChange, onSelect, onRemove, onReorder, onSave, onCancel, onEdit, onDelete, onConfirm, onDismiss, onReset, composer, changed);
        return Unit.INSTANCE;
    }
}
