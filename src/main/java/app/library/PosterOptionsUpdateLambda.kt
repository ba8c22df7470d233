/*
 * Applies one of three changes to the controller's state flow, chosen by a case index, with an
 * untyped value: a library source mode, a list of tabs, or a pair of library and watched flags.
 * update retries its lambda until its compare-and-set succeeds, so each change is computed from
 * the latest state.
 */
package app.library

import app.async.AppHelpers as AsyncHelpers
import com.sysalin.tv.domain.model.LibrarySourceMode
import kotlinx.coroutines.flow.update

class PosterOptionsUpdateLambda(
    private val `$controller`: LibraryMetaSyncer,
    private val `$caseIndex`: Int,
    private val `$value`: Any?
) {
    suspend fun invokeSuspend() {
        when (`$caseIndex`) {
            0 -> {
                // Case 0 needs a LibrarySourceMode value, or the cast throws ClassCastException.
                val mode = `$value` as LibrarySourceMode
                `$controller`.mutableState.update { state ->
                    if (mode == LibrarySourceMode.LOCAL) {
                        state.copy(
                            librarySourceMode = mode,
                            listPickerActive = false,
                            listPickerTitle = null,
                            listPickerContentType = null,
                            listPickerMembership = emptyMap(),
                            listPickerPending = false,
                            listPickerError = null
                        )
                    } else {
                        // Other modes keep the picker's fields as they are.
                        state.copy(librarySourceMode = mode)
                    }
                }
            }

            1 -> {
                // Case 1 replaces the tabs and rebuilds the membership map from the new tabs and
                // the current membership.
                val tabs = `$value` as List<LibrarySourceMode>
                `$controller`.mutableState.update { state ->
                    state.copy(
                        libraryListTabs = tabs,
                        listPickerMembership = AsyncHelpers.buildMembershipMap(tabs, state.listPickerMembership)
                    )
                }
            }

            else -> {
                // Any other index reads the pair as (inLibrary, watched); (true, false) means in
                // the library but unwatched, and the pending markers are not changed.
                val pair = `$value` as Pair<Boolean, Boolean>
                val inLibrary = pair.first
                val watched = pair.second
                `$controller`.mutableState.update { state ->
                    state.copy(isInLibrary = inLibrary, isWatched = watched)
                }
            }
        }
    }
}
