/*
 * Copies each emitted settings value into HomeViewModel's state flows, with mode choosing the
 * field. Mode 0 writes the catalog state and the other modes write the UI state. Each update
 * copies the current state with one field replaced, so every other field keeps its value.
 */
package app.settings

import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeLayout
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
     * Input arrives untyped, and each branch casts it to the type its mode expects, so a value of
     * another type throws ClassCastException.
     */
    override suspend fun invoke(input: Any?) {
        when (mode) {
            0 ->
                owner.mutableCatalogState.update {
                    it.copy(streamBadgeSettings = input as StreamBadgeSettings)
                }

            1 -> owner.mutableUiState.update { it.copy(discoverLocation = input as DiscoverLocation) }

            3 -> owner.mutableUiState.update { it.copy(selectedLayout = input as HomeLayout) }

            4 -> owner.mutableUiState.update {
                it.copy(
                    focusedPosterTrailerPlaybackTarget =
                        input as FocusedPosterTrailerPlaybackTarget,
                )
            }

            6 -> owner.mutableUiState.update { it.copy(episodeOptionsOverlayStyle = input as EpisodeOptionsOverlayStyle) }

            7 -> owner.mutableUiState.update {
                it.copy(homeImdbRatingsVisibility = input as HomeImdbRatingsVisibility)
            }

            8 -> owner.mutableUiState.update {
                it.copy(detailImdbRatingsVisibility = input as DetailImdbRatingsVisibility)
            }

            // This cast checks only that the value is a List, so an element that is not a String
            // fails later, when it is read.
            10 -> owner.mutableUiState.update { it.copy(heroCatalogKeys = input as List<String>) }

            // Modes 2, 5, 9 and the last branch stand in left-out StateUpdateCoroutinePending.kt: the built layout state lacks their fields.
            else -> TODO("StateUpdateCoroutine mode $mode: see StateUpdateCoroutinePending.kt")
        }
    }
}
