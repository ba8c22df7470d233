package app.home

import app.async.AppHelpers
import kotlinx.coroutines.flow.update

// One callback class shared by several home screen actions; kind selects which one runs.
class HomeActionHandler(
    private val viewModel: HomeViewModel,
    private val kind: Int
) : Function1<Any?, Any?> {
    /**
     * The type of value depends on kind; a mismatched value makes the cast throw.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            1 -> {
                viewModel.onEvent(OnMarkContinueWatchingWatched(value as ContinueWatchingItem))
            }
            5 -> {
                val key = value as String
                viewModel.homeStateFlow.update { state ->
                    val nextMemberships = AppHelpers.toggleMembership(key, state.libraryListTabs, state.listPickerItem?.rawType, state.listPickerMembership)
                    // A null result means nothing changed, so the state is kept as is.
                    if (nextMemberships != null) state.copy(listPickerMembership = nextMemberships) else state
                }
            }
            // Kinds 0, 2 to 4, 6 and the last kind stand in left-out HomeActionHandlerPending.kt: they need
            // classes and members that are not in the build (see leftout.txt).
            else -> TODO("HomeActionHandler kind $kind: see HomeActionHandlerPending.kt")
        }
        return Unit
    }
}
