package app.listeditor

import app.events.IndexedEvent
import app.library2.LibraryEditorState
import app.library2.LibraryViewModel
import com.sysalin.tv.domain.model.LibrarySourceMode
import kotlin.coroutines.Continuation

/**
 * The library's list actions as suspend lambdas, run by LibraryViewModel.runLibraryAction with the
 * source key it captured. Kind 7 saves the list editor's [editor] under [name] in that source.
 */
internal class SaveListLambda(
    private val editor: LibraryEditorState,
    private val viewModel: LibraryViewModel,
    private val name: String,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (IndexedEvent<LibrarySourceMode>) -> Unit {
    override suspend fun invoke(sourceKey: IndexedEvent<LibrarySourceMode>) {
        when (kind) {
            7 -> viewModel.updateListSelection(editor, sourceKey.value, name)
        }
    }
}
