package app.dispatch

import app.ixrivo.CacheRepository
import app.profile.ProfileManager
import app.settings.AmbientModeViewModel
import androidx.datastore.preferences.core.edit
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * IO work of the settings pages, picked by [kind]: 0 stores the ambient mode's idle minutes
 * [minutes] (the timeout picker, app.settings.KeyListCallback kind 0); 3 drops the Ixrivo sync cache of
 * [cacheRepository] (the Ixrivo disconnect, app.settings.disconnectIxrivo); 6 drops a removed
 * profile's own stores ([ProfileManager.notifyProfileRemoved]).
 */
class LoadAction(
    val kind: Int,
    val cacheRepository: CacheRepository? = null,
    val profileId: Int = 0,
    val manager: ProfileManager? = null,
    val ambient: AmbientModeViewModel? = null,
    val minutes: Int = 0,
) : suspend (CoroutineScope) -> Unit {

    /** Kind 6 for the profile [profileId] that [manager] removed; the continuation slot is unused. */
    constructor(profileId: Int, manager: ProfileManager, completion: Continuation<*>?, kind: Int) :
        this(kind, null, profileId, manager)

    /** Kind 0: the ambient mode's idle [minutes] stored through [ambient]'s settings. */
    constructor(ambient: AmbientModeViewModel, minutes: Int) : this(0, ambient = ambient, minutes = minutes)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val store = ambient!!.dataStore
                store.getAmbientModeSettings().edit { it[store.ambientTimeoutKey] = minutes }
            }
            3 -> cacheRepository!!.clearCache()
            6 -> {
                // The removed profile's per-profile stores are dropped from the cache and from disk.
                val manager = manager!!
                manager.factory.profileCache.remove(profileId)
                File(manager.context.applicationContext.filesDir, "datastore")
                    .listFiles { file -> file.name.startsWith("profile_${profileId}_") }
                    ?.forEach { it.delete() }
            }
        }
    }
}
