/*
 * Handles a click on a detail-screen item, with actionType fixed at construction choosing the
 * behaviour. Kinds 0 and 1 behave the same: they pass the preview id to DetailHelper.openItem
 * along with every state holder. Kind 2 handles a cast member, and any other kind handles a
 * recommendation. Both of these reset focus, loading and tab state through DetailHelper, then set
 * the content key for the new mode and null the other content keys. Every path that does not
 * return early ends by reporting to onItemSelected.
 */
package app.ui.detail

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.list.items.LazyListState
import com.sysalin.tv.domain.model.MetaCastMember
import com.sysalin.tv.domain.model.MetaPreview
import state.CounterState

class ItemActionHandler(
    private val onItemSelected: (Any?, Any?, Any?) -> Unit,
    private val lifecycleOwner: LifecycleOwner,
    private val scrollState: LazyListState,
    private val focusRequester: CounterState,
    private val focusRequesterAlt: CounterState,
    private val selectedTabState: MutableState<Any?>,
    private val listState: CounterState,
    private val contentTypeState: MutableState<Any?>,
    private val tmdbIdState: MutableState<Any?>,
    private val castIdState: MutableState<Any?>,
    private val idState: MutableState<Any?>,
    private val extraState: MutableState<Any?>,
    private val apiTypeState: MutableState<Any?>,
    private val actionType: Int,
) : Function1<Any?, Unit> {
    override fun invoke(item: Any?) {
        when (actionType) {
            0 -> {
                // item must be a MetaPreview; the unchecked cast throws otherwise.
                val preview = item as MetaPreview
                val itemId = preview.id

                DetailHelper.openItem(
                    lifecycleOwner = lifecycleOwner,
                    scrollState = scrollState,
                    focusRequester = focusRequester,
                    focusRequesterAlt = focusRequesterAlt,
                    selectedTabState = selectedTabState,
                    listState = listState,
                    contentTypeState = contentTypeState,
                    tmdbIdState = tmdbIdState,
                    castIdState = castIdState,
                    idState = idState,
                    extraState = extraState,
                    apiTypeState = apiTypeState,
                    itemId = itemId,
                )
                // The third argument is null here; only the cast path passes a flag in that
                // position.
                onItemSelected(preview.id, preview.apiType, null)
            }
            1 -> {
                val preview = item as MetaPreview
                val itemId = preview.id

                DetailHelper.openItem(
                    lifecycleOwner = lifecycleOwner,
                    scrollState = scrollState,
                    focusRequester = focusRequester,
                    focusRequesterAlt = focusRequesterAlt,
                    selectedTabState = selectedTabState,
                    listState = listState,
                    contentTypeState = contentTypeState,
                    tmdbIdState = tmdbIdState,
                    castIdState = castIdState,
                    idState = idState,
                    extraState = extraState,
                    apiTypeState = apiTypeState,
                    itemId = itemId,
                )
                onItemSelected(preview.id, preview.apiType, null)
            }
            2 -> { // cast click
                val cast = item as MetaCastMember
                // A cast member with no tmdbId returns at once, so no state changes and nothing is
                // reported; otherwise the id is narrowed with toInt().
                val castId = cast.tmdbId?.toInt() ?: return

                DetailHelper.resetFocusState(scrollState, focusRequester, focusRequesterAlt)

                // The second argument is whether the owner's lifecycle is at least RESUMED at the
                // moment of the click.
                DetailHelper.updateLoadingState(
                    selectedTabState,
                    lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED),
                )
                DetailHelper.resetTabState(0, listState)

                // The cast mode stores only castIdState and nulls the other four content keys.
                contentTypeState.value = CompanyDisplayMode.CAST_MEMBER
                tmdbIdState.value = null
                castIdState.value = castId
                idState.value = null
                extraState.value = null
                apiTypeState.value = null

                // The match ignores case, so "director" or "WRITER" counts but "Co-Writer" does
                // not.
                val isDirector =
                    cast.character.equals("Creator", true) ||
                        cast.character.equals("Director", true) ||
                        cast.character.equals("Writer", true)

                onItemSelected(castId, cast.name, isDirector)
            }
            else -> { // recommendation click
                val preview = item as MetaPreview
                val itemId = preview.id

                DetailHelper.resetFocusState(scrollState, focusRequester, focusRequesterAlt)
                DetailHelper.updateLoadingState(
                    selectedTabState,
                    lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED),
                )
                DetailHelper.resetTabState(0, listState)
                // Mirrors the cast path, but stores the id in idState under MORE_LIKE_THIS and
                // reports null instead of a director flag.
                contentTypeState.value = CompanyDisplayMode.MORE_LIKE_THIS
                tmdbIdState.value = null
                castIdState.value = null
                idState.value = itemId
                extraState.value = null
                apiTypeState.value = null

                onItemSelected(preview.id, preview.apiType, null)
            }
        }
    }
}
