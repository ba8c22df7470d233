package app.settings

import com.sysalin.tv.data.local.LocalResult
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

/**
 * Collectors that copy emitted settings values into the state flows of
 * [HomeViewModel], grouped by [mode].
 */
class StateUpdateCoroutine(
    @JvmField val owner: HomeViewModel,
    @JvmField val mode: Int,
) : suspend (Any?) -> Unit {
    /**
     * Each mode casts input to the value its flow emits; a mismatched mode throws
     * ClassCastException.
     */
    override suspend fun invoke(input: Any?) {
        when (mode) {
            // update retries its lambda when the state changes concurrently, so the lambda must
            // only copy.
            0 ->
                owner.mutableCatalogState.update {
                    it.copy(streamBadgeSettings = input as StreamBadgeSettings)
                }

            1 -> owner.mutableUiState.update { it.copy(discoverLocation = input as DiscoverLocation) }

            // Separate from discoverLocation, which can hold an off value this field never
            // receives.
            2 -> owner.mutableUiState.update {
                it.copy(lastNonOffDiscoverLocation = input as DiscoverLocation)
            }

            3 -> owner.mutableUiState.update { it.copy(selectedLayout = input as HomeLayout) }

            4 -> owner.mutableUiState.update {
                it.copy(
                    focusedPosterTrailerPlaybackTarget =
                        input as FocusedPosterTrailerPlaybackTarget,
                )
            }

            5 -> owner.mutableUiState.update { it.copy(continueWatchingCardStyle = input as CardDepthStyle) }

            6 -> owner.mutableUiState.update { it.copy(episodeOptionsOverlayStyle = input as EpisodeOptionsOverlayStyle) }

            7 -> owner.mutableUiState.update {
                it.copy(homeImdbRatingsVisibility = input as HomeImdbRatingsVisibility)
            }

            8 -> owner.mutableUiState.update {
                it.copy(detailImdbRatingsVisibility = input as DetailImdbRatingsVisibility)
            }

            // Several stored layout values applied in one update
            9 -> (input as LocalResult).run {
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

            // The cast is unchecked; element types are not verified here.
            10 -> owner.mutableUiState.update { it.copy(heroCatalogKeys = input as List<String>) }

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
}
