package app.profile

/**
 * A store that keeps data per profile and must drop it when ProfileManager removes that profile.
 */
interface AuthProvider {
    suspend fun onProfileRemoved(profileId: Int)
}
