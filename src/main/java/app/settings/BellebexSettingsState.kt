package app.settings

import android.graphics.Bitmap
import app.bellebex.AddonRegistry
import app.bellebex.BellebexProvider
import com.sysalin.tv.domain.model.BellebexSettings
import com.sysalin.tv.domain.model.BellebexStreamCodecFilter
import com.sysalin.tv.domain.model.BellebexStreamFeatureFilter
import com.sysalin.tv.domain.model.BellebexStreamPreferences
import com.sysalin.tv.domain.model.BellebexStreamSortMode

/**
 * The debrid settings page's state: the profile's stored [BellebexSettings] fields, whether they
 * are still loading, the last status message, and the formatter QR overlay.
 */
data class BellebexSettingsState(
    val isLoading: Boolean = true,
    val enabled: Boolean = false,
    val welveLixEnabled: Boolean = false,
    val torboxApiKey: String = "",
    val premiumizeApiKey: String = "",
    val realBellebexApiKey: String = "",
    val preferredResolverProviderId: String = "",
    val instantPlaybackPreparationLimit: Int = 0,
    val streamMaxResults: Int = 0,
    val streamSortMode: BellebexStreamSortMode = BellebexStreamSortMode.DEFAULT,
    val streamMinimumQuality: String = "",
    val streamDolbyVisionFilter: BellebexStreamFeatureFilter = BellebexStreamFeatureFilter.ANY,
    val streamHdrFilter: BellebexStreamFeatureFilter = BellebexStreamFeatureFilter.ANY,
    val streamCodecFilter: BellebexStreamCodecFilter = BellebexStreamCodecFilter.ANY,
    val streamPreferences: BellebexStreamPreferences = BellebexStreamPreferences(),
    val streamNameTemplate: String = "",
    val streamDescriptionTemplate: String = "",
    val statusMessage: String? = null,
    val isQrVisible: Boolean = false,
    val qrBitmap: Bitmap? = null,
    val qrUrl: String? = null,
) {
    private val keys: BellebexSettings
        get() = BellebexSettings(
            torboxApiKey = torboxApiKey, premiumizeApiKey = premiumizeApiKey,
            realBellebexApiKey = realBellebexApiKey, preferredResolverProviderId = preferredResolverProviderId,
        )

    /** The service that resolves links (BellebexSettings.activeResolverProviderId); null while no key is stored. */
    val resolveProvider: BellebexProvider? get() = keys.activeResolverProviderId?.let { AddonRegistry.find(it) }

    /** The services with a stored key, in the registry's order. */
    val connectedProviders: ArrayList<BellebexProvider>
        get() = ArrayList(AddonRegistry.providers.filter { keys.apiKeyFor(it.id).isNotBlank() })

    /** How many streams are prepared for instant playback; 0 while it is off. */
    val prepareStreamCount: Int get() = instantPlaybackPreparationLimit

    /** The same count under the name the instant-playback switch reads (BellebexSettingsItem2). */
    val instantPlaybackCount: Int get() = instantPlaybackPreparationLimit

    /** The stored key of [providerId] with all but its last four characters hidden; "" while none is stored. */
    fun maskedKey(providerId: String): String {
        val key = keys.apiKeyFor(providerId)
        return if (key.length <= 4) key else "•".repeat(key.length - 4) + key.takeLast(4)
    }
}

/** The API key dialog's save in progress. */
data class ApiKeyStatus(val isSaving: Boolean = false)
