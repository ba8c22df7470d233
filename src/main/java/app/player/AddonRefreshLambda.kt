package app.player

import app.catalog.AddonViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Suspend block the addon manager launches in the view model's scope; [kind] picks the job. Kind 9
 * (the installed addon row's on/off switch, app.settings.IndexedLambdaAdapter kind 16) turns the
 * addon at [baseUrl] on or off and stores the list; a locked profile changes nothing.
 */
class AddonRefreshLambda(
    private val viewModel: AddonViewModel,
    private val baseUrl: String,
    private val enabled: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            9 -> {
                if (viewModel.isProfileLocked()) return
                val key = viewModel.normalizeUrl(baseUrl)
                val addons = viewModel.uiState.value.installedAddons.map { if (viewModel.normalizeUrl(it.baseUrl) == key) it.copy(enabled = enabled) else it }
                viewModel.uiState.update { it.copy(installedAddons = addons) }
                viewModel.saveAddons(addons, replaceAll = true)
            }
            else -> error("AddonRefreshLambda kind $kind is not written yet")
        }
    }
}
