package app.settings

/**
 * Stores the sync setting through the owner's repository.
 */
internal class ToggleSyncTask(
    private val owner: AddonRepository,
    private val enabled: Boolean,
) {

    suspend fun run() {
        // Writes the given value without reading the current setting.
        owner.bellebexRepository.setSyncEnabled(enabled)
    }
}
