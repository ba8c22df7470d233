/*
 * Runs one of several settings, metrics, network or catalog actions as a suspend function object,
 * chosen by the integer in startBackground. Each invoke first builds a fresh copy through create,
 * which decides whether the call's argument or the captured backgroundBase64 fills that field, and
 * then runs invokeSuspend on the copy. Each branch casts the two object fields to the types it
 * expects, so a wrong pairing fails with ClassCastException. Kind 14 returns a Pair and every
 * other branch returns Unit.
 */
package app.settings

import android.view.View
import app.catalog.CatalogOrderItem
import app.catalog.CatalogOrderUiState
import app.catalog.HomeCatalogViewModel
import app.metrics.MetricsStateHolder
import com.sysalin.tv.R
import com.sysalin.tv.core.torrent.TorrentCacheSize
import com.sysalin.tv.core.torrent.TorrentSettingsData
import com.sysalin.tv.domain.model.TmdbSettings
import kotlinx.coroutines.flow.update
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Suspend block shared by several call sites; [startBackground] selects the action.
 * For some actions [backgroundBase64] is captured, for the others it is the block's argument.
 */
class MultiActionSuspendLambda(
    val startBackground: Int,
    var backgroundBase64: Any?,
    val stopBackground: Any?,
) : suspend (Any?) -> Any? {

    /**
     * Leaves backgroundBase64 null; create uses this form and then sets that field to the call's
     * argument.
     */
    constructor(startBackground: Int, stopBackground: Any?) : this(startBackground, null, stopBackground)

    /**
     * The argument goes into a new instance, so a call does not change the fields of this shared
     * object.
     */
    override suspend fun invoke(p1: Any?): Any? = create(p1).invokeSuspend()

    /**
     * For the listed kinds, the argument is ignored and the captured backgroundBase64 is copied.
     * For any other kind, the argument becomes backgroundBase64. For example, kind 0 called with a
     * PlayerSettingsViewModel yields a copy holding that model and the captured TorrentCacheSize.
     */
    private fun create(value: Any?): MultiActionSuspendLambda = when (startBackground) {
        2, 3, 6, 8, 9, 10, 14, 16, 17, 18 ->
            MultiActionSuspendLambda(startBackground, backgroundBase64, stopBackground)
        else ->
            MultiActionSuspendLambda(startBackground, stopBackground).also { it.backgroundBase64 = value }
    }

    /**
     * Needed for the cast to Pair in kind 12, whose type arguments cannot be checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun invokeSuspend(): Any? {
        when (this.startBackground) {
            0 -> {
                val viewModel = backgroundBase64 as PlayerSettingsViewModel
                val size = stopBackground as TorrentCacheSize
                viewModel.torrentSettings.setCacheSize(size)
            }

            1 -> {
                val viewModel = backgroundBase64 as PlayerSettingsViewModel
                val state = stopBackground as TorrentSettingsData
                // Flips the flag in the captured state: if hideTorrentStats is true, the setting
                // becomes false.
                viewModel.torrentSettings.setHideTorrentStats(!state.hideTorrentStats)
            }

            4 -> {
                val settings = backgroundBase64 as TmdbSettings
                val viewModel = stopBackground as TmdbSettingsViewModel
                viewModel.mutableState.update {
                    // The arguments are positional, so their order must match the
                    // TmdbSettingsUiState constructor parameters one for one.
                    TmdbSettingsUiState(
                        settings.enabled,
                        settings.modernHomeEnabled,
                        settings.enrichContinueWatching,
                        settings.language,
                        settings.useArtwork,
                        settings.useBasicInfo,
                        settings.useDetails,
                        settings.useCredits,
                        settings.useProductions,
                        settings.useNetworks,
                        settings.useEpisodes,
                        settings.useTrailers,
                        settings.useMoreLikeThis,
                        settings.useCollections
                    )
                }
            }

            10 -> {
                val view = backgroundBase64 as View
                val rootView = view.rootView
                // The holder is created on first use and stored on the root view, so views under
                // the same root share one holder.
                var tag = rootView.getTag(R.id.metricsStateHolder)
                if (tag == null) {
                    tag = MetricsStateHolder()
                    rootView.setTag(R.id.metricsStateHolder, tag)
                }
                val holder = tag as MetricsStateHolder
                val screen = stopBackground as String?
                if (screen != null) {
                    // Nothing is recorded when the screen name is null or the holder has no state.
                    holder.state?.putState("Screen", screen)
                }
            }

            14 -> {
                // execute() blocks the current thread until the response or an IOException
                // arrives.
                val response = (backgroundBase64 as OkHttpClient).newCall(stopBackground as Request).execute()
                // use closes the response. A success gives its body text, or "" when there is no
                // body, and a failure gives null, so 404 yields (404, null).
                return response.use {
                    val body = if (it.isSuccessful) it.body?.string() ?: "" else null
                    it.code to body
                }
            }

            // Kinds 2, 3, 5-9, 11, 13, 15-17 and the last stand in left-out MultiActionSuspendLambdaPending.kt: their names are not in the build.
            12 -> {
                // The view model's writable state is _uiState, and the pair's flag is the
                // state's followAddonsOrder (its third field, the one Boolean the call passes).
                val (items, isCollapsed) = backgroundBase64 as Pair<List<CatalogOrderItem>, Boolean>
                val viewModel = stopBackground as HomeCatalogViewModel
                // Keys of the catalogs that are currently disabled.
                viewModel.disabledKeys = items.filter { it.isDisabled }.map { it.disableKey }.toSet()
                // Replaces the whole state; any other CatalogOrderUiState fields take their
                // constructor defaults.
                viewModel._uiState.update {
                    CatalogOrderUiState(
                        items = items,
                        isLoading = false,
                        followAddonsOrder = isCollapsed
                    )
                }
            }

            else -> TODO("MultiActionSuspendLambda kind $startBackground: see MultiActionSuspendLambdaPending.kt")
        }
        // Kinds 0, 1, 4, 10 and 12 reach this point and yield Unit.
        return Unit
    }
}
