package app.ui.collections

/**
 * A folder source row's button press (CollectionSourceRow): [code] 0 picks an addon source's genre, 1 edits a TMDB
 * source, 2 a Trakt source, 3 and 4 move the source up and down, each through the editor action of that name.
 */
class EditActionClickHandler(
    private val viewModel: CollectionEditorViewModel,
    private val index: Int,
    private val code: Int,
) : () -> Unit {
    override fun invoke() = when (code) {
        0 -> CollectionEditAction.EditAddonSource(viewModel, index)
        1 -> CollectionEditAction.EditTmdbSource(viewModel, index)
        2 -> CollectionEditAction.EditTraktSource(viewModel, index)
        3 -> CollectionEditAction.MoveSourceUp(viewModel, index)
        else -> CollectionEditAction.MoveSourceDown(viewModel, index)
    }.invoke()
}
