package app.profile

/**
 * A store that keeps credentials per profile. [ProfileManager] tells every such store when a
 * profile is removed, so the store drops what it kept for that profile.
 */
interface AuthProvider {
    suspend fun onProfileRemoved(profileId: Int)
}
