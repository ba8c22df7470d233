/*
 * Writes one boolean setting to the view model's dataStore, where key picks the setter and repo
 * supplies the flag. The class is itself a suspend function value, so it can be passed directly as
 * a coroutine block; invoke only delegates to toggle.
 */
package app.settings

/**
 * Stores the flag carried by [repo] in the setting selected by [key].
 */
class ToggleSettingSuspendLambda(
    private val collectionsViewModel: SettingsViewModel,
    private val repo: SettingsAction,
    private val key: Int
) : suspend () -> Unit {
    override suspend fun invoke() = toggle()

    suspend fun toggle() {
        // The key must match the concrete type of repo. For example, key 3 needs a ToggleArtwork,
        // and its enabled flag goes to setShowArtwork; any other type throws ClassCastException.
        // Keys outside 0 to 11 fall through to the trailers setter and require a ToggleTrailers.
        when (key) {
            0 -> collectionsViewModel.dataStore.setEnabled((repo as ToggleEnabled).enabled)
            1 -> collectionsViewModel.dataStore.setEnrichContinueWatching((repo as ToggleEnrichContinueWatching).enabled)
            2 -> collectionsViewModel.dataStore.setModernHomeEnabled((repo as ToggleModernHomeEnabled).enabled)
            3 -> collectionsViewModel.dataStore.setShowArtwork((repo as ToggleArtwork).enabled)
            4 -> collectionsViewModel.dataStore.setShowBasicInfo((repo as ToggleBasicInfo).enabled)
            5 -> collectionsViewModel.dataStore.setShowCollections((repo as ToggleCollections).enabled)
            6 -> collectionsViewModel.dataStore.setShowCredits((repo as ToggleCredits).enabled)
            7 -> collectionsViewModel.dataStore.setShowDetails((repo as ToggleDetails).enabled)
            8 -> collectionsViewModel.dataStore.setShowEpisodes((repo as ToggleEpisodes).enabled)
            9 -> collectionsViewModel.dataStore.setShowMoreLikeThis((repo as ToggleMoreLikeThis).enabled)
            10 -> collectionsViewModel.dataStore.setShowNetworks((repo as ToggleNetworks).enabled)
            11 -> collectionsViewModel.dataStore.setShowProductions((repo as ToggleProductions).enabled)
            else -> collectionsViewModel.dataStore.setShowTrailers((repo as ToggleTrailers).enabled)
        }
    }
}
