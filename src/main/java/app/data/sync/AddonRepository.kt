package app.data.sync

import app.fetch.AddonResult
import com.sysalin.tv.domain.model.Addon
import kotlinx.coroutines.flow.Flow

/** The active profile's installed addons; [app.sync.AddonRepositoryImpl] keeps them. */
interface AddonRepository {
    /** The installed addons in the user's order, enabled and disabled alike. */
    val installedAddons: Flow<List<Addon>>

    /** True while a remote pull replaces the stored list. */
    var syncing: Boolean

    /** Reads the manifest at [baseUrl] without installing anything. */
    suspend fun fetchAddon(baseUrl: String): AddonResult<Addon>

    /** Fetches the manifest at [baseUrl] again and stores it, keeping the addon's place and enabled flag. */
    suspend fun syncAddon(baseUrl: String)

    /** Stores [addons]: in their place with [replaceAll], else merged into the stored list by base URL. */
    suspend fun cacheAddons(addons: List<Addon>, replaceAll: Boolean)
}
