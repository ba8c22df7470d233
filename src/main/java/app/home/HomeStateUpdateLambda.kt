package app.home

import com.sysalin.tv.domain.model.Collection

/**
 * Runs one of eight state updates picked by branch. input must already hold the type that branch
 * casts to, or the cast throws ClassCastException. Any branch outside 0 to 6 takes the layout
 * path.
 */
class HomeStateUpdateLambda(
    val branch: Int,
    val viewModel: HomeViewModel,
) {
    var input: Any? = null

    suspend fun invokeSuspend() {
        when (branch) {
            2 -> {
                val order = input as List<String>
                viewModel.pendingRows = order
                viewModel.updateCatalogOrder(viewModel.rowsSnapshot)
                viewModel.restartSyncJob()
            }
            3 -> {
                val installedAddons = input as List<Collection>
                // Drop duplicate ids, the last entry for an id wins
                viewModel.rowsSnapshot2 = installedAddons.associateBy { it.id }.values.toList()
                viewModel.updateCatalogOrder(viewModel.rowsSnapshot)
                viewModel.restartSyncJob()
            }
            // Branches 0, 1, 4 to 6 and the layout branch stand in left-out HomeStateUpdateLambdaPending.kt:
            // they need the first-commit HomeUiState fields (privaVia, library lists, layout prefs) and the
            // view model members that hold them.
            else -> TODO("HomeStateUpdateLambda branch $branch: see HomeStateUpdateLambdaPending.kt")
        }
    }
}
