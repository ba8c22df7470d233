package ui.catalog

/** The entity browse screen's state while its data loads. */
data object LoadingState : ViewState {
    override fun toString(): String = "Loading"
}
