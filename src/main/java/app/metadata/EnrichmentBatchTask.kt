/*
 * Bundles three unrelated suspend helpers: one installs an addon from a pending deep link, one
 * removes a title from the continue-watching and next-up lists before recording the episode as
 * watched, and one enriches a batch of previews in parallel with a fallback for each item. They
 * share no state.
 */
package app.metadata

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.PrivaViaSettings
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.TmdbSettings
import deeplink.AddonLink
import app.home.HomeViewModel
import app.home.InProgressItem
import app.home.NextUpEntry
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Semaphore
import linkparsing.parseDeepLink
import androidx.compose.runtime.State

internal suspend fun installDeepLink(
    isAlreadyResumed: Boolean,
    wasNotInitialized: Boolean,
    context: Context,
    mainActivity: MainActivity,
    pendingDeepLink: State<String?>,
) {
    val data = pendingDeepLink.value ?: return
    val link = data.parseDeepLink() ?: return
    // Only the combination of not resumed and not initialized defers installation, and it leaves
    // the link pending.
    if (!isAlreadyResumed && wasNotInitialized) return
    Toast.makeText(context, context.getString(R.string.addon_installing), Toast.LENGTH_SHORT).show()
    val result = mainActivity.addonManagerHolder.installAddon(link.url)
    // The install suspends, so a newer link may arrive meanwhile; clearing only on an exact match
    // keeps that newer link pending.
    if (mainActivity.pendingDeepLink.value == data) {
        mainActivity.pendingDeepLink.value = null
    }
    Toast.makeText(context, result.message, Toast.LENGTH_LONG).show()

}

internal suspend fun HomeViewModel.updateContinueWatching(
    id: String,
    isBingeGroup: Boolean,
    season: Int?,
    episode: Int?,
) {
    // Both lists lose every entry with this content id in one state update, before the repository
    // write happens.
    _uiState.update { u ->
        u.copy(
            continueWatchingItems = u.continueWatchingItems.filter {
                when (it) {
                    is InProgressItem -> it.progress.contentId != id

                    is NextUpEntry -> it.info.contentId != id
                }
            },
            nextUp = u.nextUp.filter {
                when (it) {
                    is InProgressItem -> it.progress.contentId != id

                    is NextUpEntry -> it.info.contentId != id
                }
            }
        )
    }
    // Season and episode reach the repository only for a binge group; otherwise both are null.
    watchProgressRepository.markEpisodeWatched(
        id,
        season.takeIf { isBingeGroup },
        episode.takeIf { isBingeGroup }
    )
}

internal class EnrichmentBatchTask {
    suspend fun CoroutineScope.enrichBatch(
        previews: List<MetaPreview>,
        enricher: MetaPreviewMapper,
        tmdbSettings: TmdbSettings,
        privaViaSettings: PrivaViaSettings,
        privaViaEnabled: Boolean,
    ): List<MetaPreview> {
        // At most four enrichments run at once, however many previews are launched.
        val semaphore = Semaphore(permits = 4)
        val results: MutableList<Deferred<MetaPreview>> = mutableListOf()
        for (preview in previews) {
            // awaitAll returns results in input order, and an empty list yields an empty list.
            val deferred = async(Dispatchers.IO) {
                semaphore.acquire()
                val enriched = try {
                    coroutineScope {
                        enricher.enrich(
                            item = preview,
                            tmdbSettings = tmdbSettings,
                            privaViaSettings = privaViaSettings.takeIf { privaViaEnabled }
                        )
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so it stops the batch instead of counting as a
                    // failed preview.
                    throw e
                } catch (e: Exception) {
                    Log.w("MetaPreviewEnricher", "Enrichment failed for ${preview.id}: ${e.message}")
                    // Other failures fall back to the unenriched preview, so one failing item does
                    // not fail the batch.
                    preview
                } finally {
                    // Because this is in finally, the permit comes back on success, failure or
                    // cancellation; acquire sits outside try, so a coroutine cancelled while
                    // waiting releases nothing.
                    semaphore.release()
                }
                enriched
            }
            results.add(deferred)
        }
        return results.awaitAll()
    }
}
