// Only a frame for modes of app.privavia.MappingFlowCollector (MappingFlowCollector.kt) moved aside unchanged: they need
// classes that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.privavia

import app.bellebex.AddonRegistry
import app.bellebex.BellebexCapability
import app.home.ContinueWatchingPosterInput
import app.home.ContinueWatchingPosterOverlay
import app.home.HomeUiState
import app.library.AppHelpers
import app.library2.WelveLixSettingsSnapshot
import app.poster.CatalogSourceType
import app.ui.collections.FolderDetailUiState
import app.util.AppUtils
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.AmbientModeSettings
import com.sysalin.tv.domain.model.BellebexSettings
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun MappingFlowCollector.emitPending(value: Any?) {
        when (mode) {
            0 -> delegate.emit((value as IdIndex).items)
            2 -> delegate.emit((value as WatchProgressCache).sortedItems)
            3 -> delegate.emit((value as WatchProgressCache).pending)
            // A null entry emits an empty list.
            1 -> delegate.emit((value as CachedEntry?)?.items().orEmpty())
            4 -> delegate.emit((value as WatchProgressCache).watchedIds)
        }
}
