/*
 * Renders one of two source-editor layouts as a composable lambda. The constructor stores the
 * editor state, five one-argument handlers, the cancel and confirm actions and an editing flag.
 * invoke casts these back and passes them to CollectionItemComposables.SourceEditor, choosing the
 * layout by variant.
 */
package app.ui.collections

import androidx.compose.runtime.Composer
import com.sysalin.tv.R

@Suppress("UNCHECKED_CAST")
class EditorSectionContent : (Any?, Any?, Any?) -> Any? {
    /**
     * Selects the layout in invoke; only 0 and 1 render an editor.
     */
    val variant: Int
    /**
     * The fields are typed Any? so invoke must cast each one back; a value of the wrong type fails
     * with ClassCastException at that cast.
     */
    val editorStateOrProfiles: Any?
    val firstHandlerOrSelection: Any?
    val editingOrCopying: Boolean
    val secondHandlerOrFocusIndex: Any?
    val thirdHandlerOrFocusRequester: Any?
    val fourthHandlerOrCredentials: Any?
    val fifthHandlerOrError: Any?
    val onCancel: Function0<*>
    /**
     * Typed as Function<*> but cast to Function0 in both variants, so it must take no arguments.
     */
    val onConfirm: Function<*>

    /**
     * receiver is never read; composerArg must be a Composer and changedArg an Int.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (variant) {
            0 -> {
                val editorState = editorStateOrProfiles as CollectionEditorUiState
                val composer = composerArg as Composer
                val changed = changedArg as Int
                val composerImpl = composer as g1.k0_2
                // The body runs only when this call returns true. Its second argument is false
                // only when the 0x11 bits of changed equal 16: changed 16 gives low bit 0 and
                // false, changed 17 gives low bit 1 and true.
                if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                    // The search (onConfirm) is passed only in the production (company) mode; the person and
                    // director modes get none. The editor's four flags keep their defaults here.
                    val onSave = if (editorState.tmdbBuilderMode != CollectionMode.PRODUCTION) null else onConfirm as Function0<*>
                    val buttonLabel = a.a_2.T(
                        if (!editingOrCopying) R.string.collections_editor_add_source else R.string.collections_editor_save_source,
                        composer
                    )
                    CollectionItemComposables.SourceEditor(
                        editorState,
                        firstHandlerOrSelection as Function1<*, *>,
                        secondHandlerOrFocusIndex as Function1<*, *>,
                        thirdHandlerOrFocusRequester as Function1<*, *>,
                        fourthHandlerOrCredentials as Function1<*, *>,
                        fifthHandlerOrError as Function1<*, *>,
                        onCancel, onSave, buttonLabel
                    )
                } else {
                    // Taken when the call above returns false; SourceEditor is not called in that
                    // case.
                    composerImpl.X()
                }
                return Unit
            }
            1 -> {
                val editorState = editorStateOrProfiles as CollectionEditorUiState
                val composer = composerArg as Composer
                val changed = changedArg as Int
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                    val buttonLabel = a.a_2.T(
                        if (!editingOrCopying) R.string.collections_editor_add_source else R.string.collections_editor_save_source,
                        composer
                    )
                    // Unlike variant 0, onConfirm is passed whatever the mode, and the four
                    // trailing flags are set explicitly to false, true, true, false.
                    CollectionItemComposables.SourceEditor(
                        editorState,
                        firstHandlerOrSelection as Function1<*, *>,
                        secondHandlerOrFocusIndex as Function1<*, *>,
                        thirdHandlerOrFocusRequester as Function1<*, *>,
                        fourthHandlerOrCredentials as Function1<*, *>,
                        fifthHandlerOrError as Function1<*, *>,
                        onCancel, onConfirm as Function0<*>, buttonLabel, false, true,
                        true, false
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            // Variant 2 (the profile-copy panel) and its constructor stand in left-out EditorSectionContentPending.kt.
            else -> TODO("EditorSectionContent variant $variant: see EditorSectionContentPending.kt")
        }
    }

    constructor(
        editorState: CollectionEditorUiState,
        firstHandler: Function1<*, *>,
        secondHandler: Function1<*, *>,
        thirdHandler: Function1<*, *>,
        fourthHandler: Function1<*, *>,
        fifthHandler: Function1<*, *>,
        cancel: Function0<*>,
        confirm: Function0<*>,
        editing: Boolean,
        variant: Int
    ) {
        // Every val is assigned here, since the class has no other initializer.
        this.variant = variant
        editorStateOrProfiles = editorState
        firstHandlerOrSelection = firstHandler
        secondHandlerOrFocusIndex = secondHandler
        thirdHandlerOrFocusRequester = thirdHandler
        fourthHandlerOrCredentials = fourthHandler
        fifthHandlerOrError = fifthHandler
        onCancel = cancel
        onConfirm = confirm
        editingOrCopying = editing
    }
}
