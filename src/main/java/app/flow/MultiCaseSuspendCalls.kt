@file:Suppress("UNCHECKED_CAST")

package app.flow

import app.settings.AmbientModeViewModel
import app.settings.BellebexSettingsViewModel
import app.settings.HomeViewModel
import app.settings.PlayerSettingsViewModel
import com.sysalin.tv.core.plugin.PluginManager
import com.sysalin.tv.data.local.BellebexRepository
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.local.ProfileSettingsFlows
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import ui.catalog2.ExperienceModeViewModel

// The members MultiCaseSuspendLambda's lines read, under the names they give them, and its suspend
// calls in their lowered form (the lambda itself as the continuation; COROUTINE_SUSPENDED while the call suspends).

/** Kind 4: the ambient catalogs' store. */
internal val AmbientModeViewModel.store get() = dataStore

/** Kinds 6 and 7: the debrid settings' store. */
internal val BellebexSettingsViewModel.store get() = repository

/** Kind 7: clears a provider's key ([BellebexRepository.setApiKey]). */
internal fun BellebexRepository.saveKey(key: String, value: String, continuation: Continuation<*>): Any? =
    (suspend { setApiKey(key, value) }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)

/** Kind 1: enables a confirmed scraper ([PluginManager.toggleScraper]). */
internal fun PluginManager.toggleScraper(scraperId: String, enabled: Boolean, continuation: Continuation<*>): Any? =
    (suspend { toggleScraper(scraperId, enabled) }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)

/** Kind 9: the experience mode's profile settings, their profiles and their per-profile stores. */
internal val ExperienceModeViewModel.repository get() = experienceModeDataStore
internal val ProfileSettingsFlows.profiles get() = profileManager
internal val ProfileSettingsFlows.stores get() = factory
internal fun PreferencesStore.contextFor(profileId: Int, name: String) = dataStoreFor(profileId, name)

/** Kinds 10 to 19: the layout page's layout store and display (badge settings) store. */
internal val HomeViewModel.layoutStore get() = layoutPreferenceDataStore
internal val HomeViewModel.displayStore get() = streamBadgeSettingsDataStore

/** Kinds 22 to 27: the player settings' store. */
internal val PlayerSettingsViewModel.store get() = playerSettingsStore
