package app.ixrivo

/**
 * Updates the stored Ixrivo auth state of the current profile. With [kind] 0 [value] becomes the
 * settings activity watermark; otherwise [value] becomes the new access token and the PIN session
 * is cleared.
 */
class StatusUpdateLambda(
    val kind: Int,
    val owner: IxrivoAuthStore,
    val value: String,
) : (ActiveCredentials) -> Unit {
    /**
     * Kind 0 touches only the watermark; the token and PIN session stay as they are.
     */
    override fun invoke(current: ActiveCredentials) {
        if (kind == 0) {
            val nextMetadata = owner.currentMetadata().copy(settingsActivityWatermark = value)
            owner.saveMetadata(nextMetadata, current.profileId)
            owner.publishState(nextMetadata, null)
        } else {
            val nextMetadata = owner.currentMetadata().copy(pinSession = null)
            // The in-memory state takes the new token before anything is saved, and publishState
            // runs last, after both saves.
            owner.currentState = current.copy(accessToken = value)
            owner.saveAccessToken(current.profileId, value)
            owner.saveMetadata(nextMetadata, current.profileId)
            owner.publishState(nextMetadata, null)
        }
    }
}
