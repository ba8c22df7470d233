package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest
import app.library.PreferenceKeys
import app.profile.ProfileManager
import app.sync.CombinedFlowLambda

/**
 * distinctUntilChanged on settingsFlow drops equal consecutive values, so collectors see only
 * actual changes.
 */
class AmbientSettingsRepository(val factory: DataStoreFactory, val profileManager: ProfileManager) {

    val ambientEnabledKey = PreferenceKeys.booleanKey("ambient_enabled")
    val ambientTimeoutKey = PreferenceKeys.intKey("ambient_timeout_minutes")
    val ambientCatalogKeysKey = PreferenceKeys.stringKey("ambient_catalog_keys")

    /**
     * The profile id is read at each call, so the store follows the current profile; its value
     * must be a Number.
     */
    fun getAmbientModeSettings() =
        factory.forProfile((profileManager.profileId.value as Number).toInt(), "ambient_mode_settings")

    // Restarted whenever the active profile changes.
    @Suppress("UNCHECKED_CAST")
    val settingsFlow: Flow<Any?> =
        profileManager.profileId
            .transformLatest(CombinedFlowLambda(1, this, null) as suspend FlowCollector<Any?>.(Any?) -> Unit)
            .distinctUntilChanged()
}
