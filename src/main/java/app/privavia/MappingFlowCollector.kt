/*
 * A FlowCollector adapter whose fixed mode picks one transform per upstream value; a mismatched
 * upstream type fails with ClassCastException. Mode 5 may drop values, modes 0 to 4 throw
 * NotImplementedError, and the other modes emit exactly one value each. Modes 9 and 10 chain: 9
 * packs a HomeUiState into the ContinueWatchingPosterInput that 10 turns into an overlay.
 */
package app.privavia

import app.bellebex.AddonRegistry
import app.bellebex.BellebexCapability
import app.home.ContinueWatchingItem
import app.home.ContinueWatchingPosterInput
import app.home.ContinueWatchingPosterOverlay
import app.home.HomeUiState
import app.library.AppHelpers
import app.library.AppHelpers.Companion.supportsCapability
import app.library2.WelveLixSettingsSnapshot
import app.poster.CatalogSourceType
import app.ui.collections.FolderDetailUiState
import app.util.AppUtils
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.AmbientModeSettings
import com.sysalin.tv.domain.model.BellebexSettings
import kotlinx.coroutines.flow.FlowCollector

// Maps each upstream value according to mode and forwards the result to the delegate.
class MappingFlowCollector(val delegate: FlowCollector<Any?>, val mode: Int) : FlowCollector<Any?> {

    /**
     * Every mode casts to one fixed type, and any mode outside 0–10 expects BellebexSettings.
     */
    override suspend fun emit(value: Any?) {
        when (mode) {
            // Passes the same settings object through only while enabled, so disabled updates are
            // dropped.
            5 -> if (((value as AmbientModeSettings).enabled)) delegate.emit(value)
            6 -> delegate.emit((value as AmbientModeSettings).catalogKeys)
            // Strips catalogs with id "resume" or apiType "collection"/"mixed". An addon left with
            // no catalogs is removed, e.g. one holding only a "resume" catalog.
            7 ->
                delegate.emit(
                    (value as List<Addon>).map { it.copy(catalogs = it.catalogs.filter { c -> c.id != "resume" }.filter { c -> c.apiType != "collection" && c.apiType != "mixed" }) }
                        .filter { it.catalogs.isNotEmpty() }
                )
            // A tab whose catalogRow is null adds no items, and items keep tab order.
            8 -> delegate.emit(( value as FolderDetailUiState).tabs.flatMap { it.catalogRow?.items.orEmpty() })
            9 -> { val s = value as HomeUiState; delegate.emit(ContinueWatchingPosterInput(s.continueWatchingPosterEnabled, s.continueWatchingPosterSettings, s.posterCatalogScreens, s.continueWatchingItems, s.upcomingItems)) }
            // The destructuring follows the constructor order used in mode 9: enabled, settings,
            // screens, continue-watching, upcoming.
            10 -> { val (en, set, sc, cw, up) = value as ContinueWatchingPosterInput;
                // When disabled, an empty overlay is still emitted rather than skipped.
                delegate.emit(if (!en) ContinueWatchingPosterOverlay(emptyList(), emptyList()) else {
                    // The same filtered result drives the poster pattern for both the
                    // continue-watching and upcoming lists.
                    val enabled = AppUtils.filterEnabled(set, CatalogSourceType.CONTINUE_WATCHING, sc as Set<CatalogSourceType>)
                    ContinueWatchingPosterOverlay(IxrivoHelpers.applyPosterPatternToContinueWatching(enabled, cw as List<ContinueWatchingItem>), IxrivoHelpers.applyPosterPatternToContinueWatching(enabled, up as List<ContinueWatchingItem>))
                })
            }
            // Modes 0-4 stand in left-out MappingFlowCollectorPending.kt: their value types are not in
            // the build, nor is any caller that builds them.
            0, 1, 2, 3, 4 -> TODO("MappingFlowCollector mode $mode: see MappingFlowCollectorPending.kt")
            else -> {
                val settings = value as BellebexSettings
                // Each credential whose provider supports WelveLix becomes "providerId:apiKey",
                // e.g. "p:k".
                delegate.emit(WelveLixSettingsSnapshot(connectionKeys = ArrayList(AddonRegistry.credentials(settings).filter { it.provider.supportsCapability(BellebexCapability.WelveLix) }.map { "${it.provider.id}:${it.apiKey}" }), enabled = settings.welveLixEnabled))
            }
        }
    }
}
