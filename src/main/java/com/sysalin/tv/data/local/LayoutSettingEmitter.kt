/*
 * Streams a profile's layout settings into a collector. It picks whose stored layout_settings data
 * to read from the current profile list, then turns the variant into a mode for
 * LayoutSettingsFlow.
 */
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun emitLayoutSettingFlow(
    store: LayoutPreferenceDataStore,
    variant: Int,
    collector: FlowCollector<Any?>,
    ownerProfileId: Int
) {
    val value = store.profileManager.profiles.value
    // If no profile has ownerProfileId, ownerProfile is null and the given id is read unchanged.
    val ownerProfile = value.firstOrNull { it.id == ownerProfileId }
    // Secondary profiles that use the primary profile's addons read the layout settings of profile 1.
    val lookupProfileId = if (ownerProfile != null && !ownerProfile.isPrimary && ownerProfile.usesPrimaryAddons) 1 else ownerProfileId
    val data = store.dataStoreFactory.forProfile(lookupProfileId, "layout_settings").data
    // Variant 0 gives mode 2, 1 gives 1, and any other value gives 0.
    val mode = when (variant) {
        0 -> 2
        1 -> 1
        else -> 0
    }
    collector.emitAll(LayoutSettingsFlow(data, store, mode))
}
