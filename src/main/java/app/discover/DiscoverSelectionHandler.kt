/*
 * Turns a picked string into a type, catalog or genre selection event for the view model, chosen
 * by kind 0, 1 or any other value, after resetting the shared Int state to zero.
 */
package app.discover

import androidx.compose.runtime.MutableState


class DiscoverSelectionHandler(
    private val owner: CatalogViewModel,
    private val state: MutableState<Int>,
    private val kind: Int,
) : Function1<String, Unit> {
    override fun invoke(input: String) {
        when (kind) {
            0 -> {
                state.value = 0
                owner.onEvent(SelectDiscoverType(input))
            }
            1 -> {
                state.value = 0
                owner.onEvent(SelectDiscoverCatalog(input))
            }
            else -> {
                state.value = 0
                owner.onEvent(SelectDiscoverGenre(input))
            }
        }
    }
}
