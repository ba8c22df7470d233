// Only a frame for branch 1 and the layout branch of app.home.HomeStateUpdateLambda
// (HomeStateUpdateLambda.kt) moved aside unchanged: they need classes and members that are not in the build
// (see leftout.txt); the function and when lines around them are only a frame.
package app.home
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.CatalogDescriptor
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.LibrarySourceMode
import kotlinx.coroutines.flow.update

/**
 * The receiver's branch decides what input holds: a map of row indexes in branch 1, and the layout
 * preferences in every other branch.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun HomeStateUpdateLambda.invokeSuspendPending() {
        when (branch) {
            1 -> {
                // Generic types are erased, so this cast checks only that input is a Map; the
                // String keys and Int values are not checked here.
                val map = input as Map<String, Int>
                viewModel.rowIndex = map
                // Once the row index is stored, any pending publish is cancelled and restarted, so
                // the rows are published again after PollLoop's wait.
                viewModel.restartSyncJob()
            }
            else -> {
                val prefs = input as LayoutUiPrefs
                // The modern layout turns poster labels off whatever the stored switch says. The
                // classic and grid layouts keep the user's setting.
                val posterLabelsEnabled = if (prefs.layout == HomeLayout.MODERN) false else prefs.posterLabelsEnabled
                // The state is read before the update below, so the comparisons that follow see
                // the last published values rather than the new preferences.
                val state = viewModel.homeStateFlow.value
                
                // This must be read before the hero keys are overwritten below. Lists compare by
                // contents, so the same keys in the same order count as no change.
                val rowOrderChanged = viewModel.heroCatalogKeys != prefs.heroCatalogKeys
                // Only the hero keys and these five settings decide a reload. Card sizes, trailer
                // switches and the other copied preferences reach the state without any reload or
                // republish.
                val stateChanged = rowOrderChanged || (
                    state.heroSectionEnabled != prefs.heroSectionEnabled ||
                    state.layout != prefs.layout ||
                    state.hideUnreleasedContent != prefs.hideUnreleasedContent ||
                    state.posterCardWidthDp != prefs.posterCardWidthDp ||
                    state.imdbRatings != prefs.homeImdbRatingsVisibility
                )

                viewModel.heroCatalogKeys = prefs.heroCatalogKeys
                // Focus is reset only on a layout switch after the preferences were loaded once.
                // The first load, with layoutPrefsLoaded still false, keeps focus and sets no
                // pending reset.
                if (state.layoutPrefsLoaded && state.layout != prefs.layout) {
                    viewModel.pendingLayoutReset = true
                    viewModel.resetFocusState()
                }
                // update applies the copy atomically and may run the lambda again if another
                // writer changed the state in between. This is harmless here because the lambda
                // only copies preference values.
                viewModel.homeStateFlow.update {
                    it.copy(
                        layoutPrefsLoaded = true,
                        layout = prefs.layout,
                        heroAutoplayEnabled = prefs.heroAutoplayEnabled,
                        trailerPreviewEnabled = prefs.trailerPreviewEnabled,
                        trailerMuted = prefs.trailerMuted,
                        sidebarCollapsed = prefs.sidebarCollapsed,
                        imdbRatings = prefs.homeImdbRatingsVisibility,
                        posterCardStyle = prefs.posterCardStyle,
                        heroCatalogKeys = prefs.heroCatalogKeys,
                        heroSectionEnabled = prefs.heroSectionEnabled,
                        posterLabelsEnabled = posterLabelsEnabled,
                        showAddonNames = prefs.showAddonNames,
                        showCatalogTypes = prefs.showCatalogTypes,
                        // Only honoured by the classic layout
                        classicSidebarExpanded = prefs.classicSidebarExpanded && prefs.layout == HomeLayout.CLASSIC,
                        cardHeight = prefs.cardHeight,
                        cardCornerRadius = prefs.cardCornerRadius,
                        rowSpacing = prefs.rowSpacing,
                        heroHeight = prefs.heroHeight,
                        focusScale = prefs.focusScale,
                        posterCardWidthDp = prefs.posterCardWidthDp,
                        landscapeCardWidth = prefs.landscapeCardWidth,
                        landscapeCardHeight = prefs.landscapeCardHeight,
                        hideUnreleasedContent = prefs.hideUnreleasedContent,
                        focusedBackdropEnabled = prefs.focusedBackdropEnabled
                    )
                }

                if (stateChanged) {
                    if (prefs.layout == HomeLayout.GRID) {
                        // Take the deferred catalogs under the lock, start loading them outside it
                        val pending = synchronized(viewModel.lock) {
                            // toMap copies the entries before clear, so the loop below works on a
                            // snapshot. Entries added under the lock afterwards wait for a later
                            // call.
                            viewModel.pendingCatalogs.toMap().also { viewModel.pendingCatalogs.clear() }
                        }
                        if (pending.isNotEmpty()) {
                            // All these loads share the current stamp. If a newer load changes
                            // catalogRequestStamp, their results are dropped.
                            val stamp = viewModel.catalogRequestStamp
                            pending.forEach { (key, pair) ->
                                if (viewModel.requestedKeys.add(key)) {
                                    viewModel.activeRequests++
                                    viewModel.loadCatalog(
                                        addon = pair.first,
                                        catalog = pair.second,
                                        requestStamp = stamp,
                                        append = false,
                                        refresh = false,
                                        force = false
                                    )
                                }
                            }
                        }
                    }
                    
                    // With the hero keys unchanged, or cleared, nothing new needs loading, so the
                    // rows are only republished.
                    if (!rowOrderChanged || prefs.heroCatalogKeys.isEmpty()) {
                        viewModel.restartSyncJob()
                    } else {
                        // This already holds the new keys, since prefs.heroCatalogKeys was stored
                        // into this field above.
                        val order = viewModel.heroCatalogKeys
                        // Without an addon snapshot or hero keys, this path neither loads nor
                        // republishes.
                        if (order.isNotEmpty() && viewModel.rowsSnapshot.isNotEmpty()) {
                            val orderSet = order.toSet()
                            // The key set is copied under the lock because the loaders share
                            // rowCache.
                            val currentKeys = synchronized(viewModel.lock) {
                                viewModel.rowCache.keys.toSet()
                            }
                            // For example, hero keys a, b, c with rows a and c cached give missing
                            // = {b}.
                            val missing = orderSet - currentKeys
                            
                            if (missing.isEmpty()) {
                                viewModel.restartSyncJob()
                            } else {
                                val toLoad = mutableListOf<Pair<Addon, CatalogDescriptor>>()
                                for (addon in viewModel.rowsSnapshot) {
                                    for (catalog in addon.catalogs) {
                                        // Search-only catalogs are skipped even when they are hero
                                        // keys. If every missing key is one of these, or belongs
                                        // to no enabled addon, toLoad stays empty and the rows are
                                        // only republished.
                                        if (viewModel.catalogRowKey(addon.id, catalog.apiType, catalog.id) in missing && !catalog.isSearchOnlyCatalog()) {
                                            toLoad.add(addon to catalog)
                                        }
                                    }
                                }
                                
                                if (toLoad.isEmpty()) {
                                    viewModel.restartSyncJob()
                                } else {
                                    val stamp = viewModel.catalogRequestStamp
                                    // The whole batch is counted before any load starts. These
                                    // keys are not added to requestedKeys, unlike the grid path
                                    // above.
                                    viewModel.activeRequests += toLoad.size
                                    for ((addon, catalog) in toLoad) {
                                        viewModel.loadCatalog(
                                            addon = addon,
                                            catalog = catalog,
                                            requestStamp = stamp,
                                            append = false,
                                            refresh = false,
                                            force = false
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
}
