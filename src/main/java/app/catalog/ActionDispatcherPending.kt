// Only a frame for kinds of app.catalog.ActionDispatcher (ActionDispatcher.kt) moved aside unchanged: 0 and the last (the
// screen's disposable effects: AnimeSkipSettingsHolder exists nowhere), 2 to 5 (TMDB and Trakt collection-source lookups
// of the full web config page: TmdbSourceMetadataRequest, TmdbSourceSearchRequest, TraktSourceMetadataRequest,
// TraktSourceSearchRequest and AddonSyncViewModelKt's tmdbSourceType, tmdbSourceSearch, traktSourceMetadata,
// traktSourceSearch exist nowhere); the class and when lines around them are only a frame.
package app.catalog

import com.sysalin.tv.core.server.TmdbSourceMetadataRequest
import com.sysalin.tv.core.server.TmdbSourceSearchRequest
import com.sysalin.tv.core.server.TraktSourceMetadataRequest
import com.sysalin.tv.core.server.TraktSourceSearchRequest
import com.sysalin.tv.domain.model.TmdbCollectionSourceType
import com.sysalin.tv.domain.model.enabledAddons
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Callbacks of the addon screen, selected by [mode]: disposable-effect setup,
 * turning a pending remote addon change into a preview in the UI state, and
 * blocking TMDB/Trakt source lookups.
 */
internal class ActionDispatcherPending(
    private val mode: Int,
    private val viewModel: AddonViewModel
) : (Any?) -> Any? {
    /**
     * mode picks the branch; p1 must be that branch's type or the cast throws.
     */
    override fun invoke(p1: Any?): Any? = when (mode) {
                    0 -> {
                        p1 as DisposableEffectScope
                        AnimeSkipSettingsHolder(viewModel, 0)
                    }
                    2 -> {
                        val request = p1 as TmdbSourceMetadataRequest
                        // The source type name is matched case-insensitively. An unknown name
                        // yields null here and an empty list in the search branch instead of
                        // throwing.
                        val sourceType = runCatching { TmdbCollectionSourceType.valueOf(request.sourceType.uppercase()) }.getOrNull()
                        // runBlocking holds the calling thread until the lookup finishes.
                        if (sourceType == null) null else runBlocking { AddonSyncViewModelKt.tmdbSourceType(sourceType, viewModel, request) }
                    }
                    3 -> {
                        val request = p1 as TmdbSourceSearchRequest
                        val sourceType = runCatching { TmdbCollectionSourceType.valueOf(request.sourceType.uppercase()) }.getOrNull()
                        if (sourceType == null) emptyList() else runBlocking { AddonSyncViewModelKt.tmdbSourceSearch(sourceType, viewModel, request) }
                    }
                    4 -> {
                        val request = p1 as TraktSourceMetadataRequest
                        runBlocking { AddonSyncViewModelKt.traktSourceMetadata(viewModel, request) }
                    }
                    5 -> {
                        val request = p1 as TraktSourceSearchRequest
                        runBlocking { AddonSyncViewModelKt.traktSourceSearch(viewModel, request) }
                    }
                    else -> {
                        p1 as DisposableEffectScope
                        AnimeSkipSettingsHolder(viewModel, 1)
                    }
                }
}
