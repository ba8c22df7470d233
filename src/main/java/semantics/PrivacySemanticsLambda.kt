package semantics

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.selected
import app.library2.LibraryEditorState
import com.sysalin.tv.domain.model.LibraryListPrivacy

/**
 * Semantics of one privacy option in the list editor ([kind] 17): the option reads as selected
 * when it is the editor state's privacy.
 */
class PrivacySemanticsLambda(
    private val privacy: LibraryListPrivacy,
    private val state: LibraryEditorState,
    private val kind: Int,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(scope: SemanticsPropertyReceiver) {
        scope.selected = state.privacy == privacy
    }
}
