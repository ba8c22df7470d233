package app.home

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
            // Kinds 0 and 2 to 6 and the last kind stand in left-out HomeActionHandlerPending.kt: they need
            // classes and members that are not in the build (see leftout.txt).
            else -> TODO("HomeActionHandler kind $kind: see HomeActionHandlerPending.kt")
        }
        return Unit
    }
}
