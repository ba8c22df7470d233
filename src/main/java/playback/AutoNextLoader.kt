/*
 * Produces suspend blocks that callers run in their own coroutine scopes. AutoNextLoader resolves
 * the next cloud file and saves it as current in the session store. It then launches playback
 * through the page holder, and rolls the store and flags back if the launch fails. loadHeroSlides
 * loads previews from up to three addon catalogs in parallel and turns them into shuffled hero
 * slides.
 */
package playback

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import com.sysalin.tv.domain.model.enabledAddons

import settings.SettingsSection
import settings.localizedGenre

import util.isMainContentType

import home.catalogsForAddons

import app.welvelix.WelveLixFile
import app.welvelix.WelveLixPlaybackContext
import app.welvelix.StreamSuccess

import app.slideshow.CatalogItem
import app.slideshow.CatalogRowLoader

import app.data.sync.AddonRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

class AutoNextLoader {

    /**
     * The work runs only when the caller invokes the returned lambda. A non-null autoNextOverride
     * takes precedence over the stored player setting.
     */
    fun resolveCloudAutoNext(
        pageHolder: DetailTapScroll,
        file: WelveLixFile,
        context: WelveLixPlaybackContext,
        request: AutoNextRequest,
        key: String
    ): suspend CoroutineScope.() -> Unit = task@{
        val store = pageHolder.cloudSessionStore
        val cloudAutoNextState = pageHolder.cloudAutoNextState
        val autoNextEnabled = pageHolder.autoNextOverride
            ?: pageHolder.settingsRepository.playerSettings.first().autoNextEnabled
        if (!autoNextEnabled) {
            cloudAutoNextState.value = null
            return@task
        }

        // A timeout returns null, which fails the StreamSuccess check below and clears the state
        // like any other failure.
        val nextResolved = withTimeoutOrNull(65_000L) {
            pageHolder.resolveCloudFile(context, file)
        }
        if (nextResolved !is StreamSuccess) {
            Log.d("ExtAutoNext", "Cloud auto-next could not resolve ${file.fileKey()}")
            cloudAutoNextState.value = null
            return@task
        }

        // The file number becomes the episode, and season is fixed at 1, so a file without a
        // number ends the task.
        val nextIndex = context.fileNumber(file) ?: run {
            cloudAutoNextState.value = null
            return@task
        }
        val nextContext = context.copy(currentFileKey = file.fileKey())
        val nextTitle = nextResolved.filename ?: file.name
        // This updates only an existing pending state; a null state stays null.
        cloudAutoNextState.value = cloudAutoNextState.value?.copy(nextTitle = nextTitle)

        val nextRequest = request.copy(
            videoId = context.videoIdFor(file),
            season = 1,
            episode = nextIndex,
            title = nextTitle
        )
        // The timestamp, the active flag and the next context are all set before the launch
        // starts.
        pageHolder.lastAutoNextLaunchAt = System.currentTimeMillis()
        pageHolder.cloudAutoNextActive = true
        store.save(key, nextContext)
        val launched = pageHolder.launch(
            request = nextRequest,
            url = nextResolved.url,
            title = nextTitle,
            artwork = null,
            isAutoNext = true,
            subtitle = key,
            activity = pageHolder.appContext
        )
        // On failure the previous context is saved back under the same key, so the session still
        // points at the file that was playing.
        if (!launched) {
            store.save(key, context)
            pageHolder.cloudAutoNextActive = false
            cloudAutoNextState.value = null
        }
    }

}

// Moves focus to the pending section once, after a short delay, then clears the request.
fun restoreSectionFocus(
    focusRestored: Boolean,
    pendingSection: MutableState<SettingsSection?>,
    firstSectionFocus: FocusRequester,
    secondSectionFocus: FocusRequester,
    thirdSectionFocus: FocusRequester,
    fourthSectionFocus: FocusRequester,
    fifthSectionFocus: FocusRequester,
    sixthSectionFocus: FocusRequester,
    seventhSectionFocus: FocusRequester
): suspend CoroutineScope.() -> Unit = task@{
    // When nothing is pending or focus was already restored, the request is left in place.
    val section = pendingSection.value ?: return@task
    if (focusRestored) return@task
    delay(120L)
    // Exceptions are swallowed, so the request is still cleared below when focus cannot move.
    runCatching {
        when (section.ordinal) {
            0 -> firstSectionFocus.a()
            1 -> secondSectionFocus.a()
            2 -> thirdSectionFocus.a()
            3 -> fourthSectionFocus.a()
            4 -> fifthSectionFocus.a()
            5 -> sixthSectionFocus.a()
            6 -> seventhSectionFocus.a()
            else -> throw NoWhenBranchMatchedException()
        }
    }
    pendingSection.value = null
}

/**
 * Requested ids override the hero ids from home settings. Unmatched ids are dropped, and if none
 * match, the first main-content catalog is used. Rows are interleaved by index, so rows of sizes 3
 * and 1 give a0, b0, a1, a2, then deduplicated by apiType and id and capped at 30.
 */
fun loadHeroSlides(
    loader: CatalogRowLoader,
    requestedCatalogIds: List<String>
): suspend CoroutineScope.() -> List<CatalogItem> = {
    val addons = (loader.addonSource as AddonRepository).installedAddons.first().enabledAddons() +
        loader.localAddonStore.addons.first()
    val catalogs = catalogsForAddons(addons)
    val catalogIds = requestedCatalogIds.ifEmpty { loader.homeSettings.heroCatalogIds.first() }
    val selected = catalogIds
        .mapNotNull { id -> catalogs.firstOrNull { it.id == id } }
        .ifEmpty { catalogs.filter { isMainContentType(it.type) }.take(1) }
        .take(3)
    val extended = loader.homeSettings.heroLoadExtended.first()
    val rows = selected.map { catalog ->
        async { loader.loadCatalogPreviews(catalog, extended) }
    }.awaitAll()

    // Round-robin over the rows so every catalog contributes in turn.
    val maxSize = rows.maxOfOrNull { it.size } ?: 0
    val interleaved = (0 until maxSize).flatMap { index -> rows.mapNotNull { it.getOrNull(index) } }
    var previews = interleaved.distinctBy { "${it.apiType}:${it.id}" }.take(30)

    val tmdbSettings = loader.tmdbSettingsStore.settings.value
    if (tmdbSettings.enabled &&
        (tmdbSettings.useArtwork || tmdbSettings.useBasicInfo || tmdbSettings.useDetails)
    ) {
        // At most 30 previews reach the enricher, because capping happens first.
        previews = loader.metadataEnricher.enrichPreviews(previews, tmdbSettings, null)
    }

    previews.mapNotNull { preview ->
        val background = preview.background?.takeIf { !it.isBlank() }
            ?: preview.landscapePoster?.takeIf { !it.isBlank() }
            ?: return@mapNotNull null
        // Previews with neither a non-blank background nor a landscape poster are dropped. A blank
        // logo becomes null, and at most three genres are localized.
        CatalogItem(
            "${preview.apiType}:${preview.id}",
            preview.name,
            background,
            preview.logo?.takeIf { !it.isBlank() },
            preview.genres.take(3).map { localizedGenre(loader.context, it) }
        )
    }.shuffled()
}
