// Only a frame for modes 2, 5, 9 and the last branch of app.settings.StateUpdateCoroutine (StateUpdateCoroutine.kt) moved
// aside unchanged: they write LayoutSettingsUiState fields the built state lacks (lastNonOffDiscoverLocation,
// availableCatalogs, the poster options hasChosen/gridColumns/showLabels/compactMode and modernSidebarEnabled), pass a
// CardDepthStyle where the state keeps a ContinueWatchingCardStyle, and build CatalogRowItem, in no file; the function and
// when lines around them are only a frame.
package app.settings

import com.sysalin.tv.data.local.TrailerSettings
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.catalogRowLegacyKey
import com.sysalin.tv.domain.model.enabledAddons
import kotlinx.coroutines.flow.update
import stream.badge.StreamBadgeSettings

internal suspend fun StateUpdateCoroutine.invokePending(input: Any?) {
        when (mode) {
            // Separate from discoverLocation, which can hold an off value this field never
            // receives.
            2 -> owner.mutableUiState.update {
                it.copy(lastNonOffDiscoverLocation = input as DiscoverLocation)
            }

            5 -> owner.mutableUiState.update { it.copy(continueWatchingCardStyle = input as CardDepthStyle) }

            // Several stored layout values applied in one update
            9 -> (input as TrailerSettings).run {
                // A single update makes observers see all five layout fields change together,
                // never a partial mix.
                owner.mutableUiState.update {
                    it.copy(
                        hasChosen = hasChosen,
                        gridColumns = gridColumns,
                        showLabels = showLabels,
                        compactMode = compactMode,
                        modernSidebarEnabled = modernSidebarEnabled,
                    )
                }
            }

            // Catalogs of the enabled addons without search-only ones, unique by key
            else -> owner.mutableUiState.update {
                // distinctBy keeps the first catalog per key, so with duplicates the earlier
                // enabled addon's name wins. Example: two addons with the same key yield one row,
                // named after the first addon.
                it.copy(
                    availableCatalogs = (input as List<Addon>).enabledAddons().flatMap { addon ->
                        addon.catalogs.filter { !it.isSearchOnlyCatalog }.map { catalog ->
                            CatalogRowItem(
                                key = catalogRowLegacyKey(addon.id, catalog.apiType, catalog.id),
                                name = catalog.name,
                                addonName = addon.displayName,
                            )
                        }
                    }.distinctBy { it.key },
                )
            }
        }
}
