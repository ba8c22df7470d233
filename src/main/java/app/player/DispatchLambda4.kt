/*
 * Provides one zero-argument callback whose behaviour is chosen by kind, with payload, callback
 * and target cast to different types for each kind. A wrong argument type surfaces as a
 * ClassCastException only when invoke runs, not when the object is built.
 */
package app.player

import app.home.HomeIconsAndDrag
import app.settings.SettingsViewModel2
import app.sync5.ServerConnection
import app.sync5.ServerLibrary
import app.ui.collections.CollectionEditorViewModel
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.Subtitle

class DispatchLambda4(
    val payload: Any?,
    val callback: Any?,
    val target: Any?,
    val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            // Kind 0 applies a subtitle choice: an internal option passes its id and embedded
            // track index to callback, and an addon option passes its id and Subtitle to target;
            // if the matching field is null, nothing is called.
            0 -> {
                val option = payload as SubtitleOption
                val optionId = option.id
                when (option.kind) {
                    SubtitleOptionKind.Internal -> {
                        option.internalTrackIndex?.let { trackIndex ->
                            @Suppress("UNCHECKED_CAST")
                            (callback as (String, Int) -> Unit)(optionId, trackIndex)
                        }
                    }

                    SubtitleOptionKind.Addon -> {
                        option.addonSubtitle?.let { addonSubtitle ->
                            @Suppress("UNCHECKED_CAST")
                            (target as (String, Subtitle) -> Unit)(optionId, addonSubtitle)
                        }
                    }
                }
                return
            }

            1 -> {
                val viewModel = payload as SettingsViewModel2
                val connectionId = (callback as ServerConnection).id
                val libraryId = (target as ServerLibrary).id
                // This flips the library's selection, asking for the opposite of target.selected
                // as it stands when invoked.
                val desiredSelected = !target.selected
                viewModel.repository.updateLibrary(connectionId, SemanticsLambda(libraryId, desiredSelected, 7))
                return
            }

            2 -> {
                val tabSelected = payload as String?
                val position = if (tabSelected == null) {
                    1
                } else {
                    (callback as List<String?>).indexOf(tabSelected) + 2
                }
                @Suppress("UNCHECKED_CAST")
                (target as (Int) -> Unit)(position)
                return
            }

            3 -> {
                val collection = payload as Collection
                val folder = callback as CollectionFolder
                @Suppress("UNCHECKED_CAST")
                (target as androidx.compose.runtime.MutableState<(String, String) -> Unit>).value(collection.id, folder.id)
                return
            }

            5 -> {
                @Suppress("UNCHECKED_CAST")
                val collectionHolder = target as androidx.compose.runtime.MutableState<String?>
                val collection = payload as Collection
                // The id is stored in the state before callback runs, so the state already holds
                // it during the call.
                collectionHolder.value = collection.id
                @Suppress("UNCHECKED_CAST")
                (callback as (String) -> Unit)(collection.id)
                return
            }

            else -> TODO("DispatchLambda4 kind $kind: see DispatchLambda4Pending.kt")
        }
    }
}
