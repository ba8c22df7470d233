package addons

import android.content.Context
import app.data.sync.AddonRepository
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import com.sysalin.tv.R

/**
 * The addon repository together with the context an activity's addon work runs in.
 */
class AddonManagerHolder(val repository: AddonRepository, val context: Context) {
    /** What installing a linked addon came to, as a message for the user. */
    data class InstallResult(val message: String)

    /**
     * Reads the manifest at [url] and adds the addon to the installed list (an addon already there
     * is replaced in its place).
     */
    suspend fun installAddon(url: String): InstallResult =
        when (val result = repository.fetchAddon(url)) {
            is CatalogSuccess -> {
                repository.cacheAddons(listOf(result.data), replaceAll = false)
                InstallResult(context.getString(R.string.addon_install_done, result.data.displayName))
            }
            is ErrorResult -> InstallResult(context.getString(R.string.addon_install_error, result.message))
            else -> InstallResult(context.getString(R.string.addon_install_error, url))
        }
}
