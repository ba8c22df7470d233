/*
 * Routes a two-argument call to one of thirty bodies chosen by caseId. Each body casts the
 * captured value and the arguments to the types it needs. Most bodies render a composable for the
 * captured model, taking the Composer from p1 and ignoring p2. The others forward progress, fetch
 * subtitle bytes, draw a blurred layer, notify change subscribers, start a rail load, append URL
 * or header parameters, complete a deferred, build a folder key or navigate. Any state a body
 * touches belongs to the captured object, such as the effect's cached render effect, the
 * notifier's lock and lists, or a view model's state flow and key set.
 */
package app.dispatch

import account.AccountInfo
import android.app.RemoteAction
import android.os.Trace
import android.view.textclassifier.TextClassification
import androidx.compose.runtime.Composer
import androidx.lifecycle.viewModelScope
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource
import blur.BlurEffects
import blur.BlurLayerEffect
import blur.RenderEffectFactory
import blur.RenderEffectParams
import catalog.CatalogRowState
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.data.remote.supabase.ProfileBackgroundCatalogItem
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.LocalScraperResult
import com.sysalin.tv.domain.model.MemberTier
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.ServerConfiguration
import content.HeaderModel
import content.RowModel
import content.SectionModel
import download.DownloadJob
import drawing.LayerDrawScope
import effects.ChangeLambda
import graphics.RenderEffectHandle
import home.HomeViewModel
import home.RailsState
import ui.catalog.invoke
import io.ktor.http.URLBuilder
import io.ktor.util.StringValuesBuilderImpl
import java.io.IOException
import java.net.URLEncoder
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import layers.Layer
import navigation.AppNavController
import navigation.Navigation
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import app.player.buildSubtitleRequest
import app.player.executeWithFallback
import app.player.PlayerMetadata
import app.player.RoutingDataSourceFactory
import app.player.StreamUiKt
import app.player.streamInfoContent
import app.player.SubtitleRoute
import app.update.UpdateViewModel
import rails.MediaType
import rails.RailConfig
import rails.RailType
import render.LayerRendering
import runtime.ChangeNotifier
import runtime.ComposeFlags
import runtime.ComposerImpl
import scraper.ScraperViews
import screens.CollectionViews
import server.ServerConfigViews
import server.ServerEntry
import server.ServerStatus
import server.ServerViews
import settings.PlaybackSettingsViews
import settings.SettingsEntry
import settings.SettingsEntryViews
import settings.SettingsSection
import settings.SettingsViews
import settings.SupporterViews
import text.LabelItem
import textmenu.TextMenuItems
import tracing.Tracing
import ui.ModifierChain
import kotlin.jvm.functions.Function2

/**
 * Single function object that holds one captured value and a case number. If captured or an
 * argument has the wrong type for the chosen case, the cast throws ClassCastException.
 */
class SwitchLambda(
    @JvmField val captured: kotlin.Any?,
    @JvmField val caseId: Int,
) : Function2<kotlin.Any?, kotlin.Any?, kotlin.Any?> {

    /**
     * The middle Int is dropped, so this builds the same object as the primary constructor.
     */
    constructor(captured: kotlin.Any?, unused: Int, caseId: Int) : this(captured, caseId)

    /**
     * Any caseId outside 0 to 28, negative ones included, reaches the else branch. Bodies that
     * only cause effects return Unit, while the others return whatever their last call yields.
     */
    override fun invoke(p1: kotlin.Any?, p2: kotlin.Any?): kotlin.Any? {
        return when (caseId) {
            0 -> {
                // Composable cases pass updateChangedFlags(1) as the changed flags instead of
                // taking them from p2, which is never read here.
                SectionViews.Section(captured as SectionModel, p1 as Composer, ComposeFlags.updateChangedFlags(1))
                Unit
            }
            1 -> {
                ContentViews.Header(captured as HeaderModel, p1 as Composer, ComposeFlags.updateChangedFlags(1))
                Unit
            }
            2 -> {
                ContentViews.Row(captured as RowModel, p1 as Composer, ComposeFlags.updateChangedFlags(1))
                Unit
            }
            3 -> {
                // p1 and p2 are the current and total counts. A job without a listener ignores the
                // update.
                val job = captured as DownloadJob
                val current = p1 as Long
                val total = p2 as Long
                val listener = job.listener
                if (listener != null) {
                    listener.progress.onProgress(current, total)
                }
                Unit
            }
            4 -> {
                StreamUiKt.MetadataView(captured as PlayerMetadata, p1 as Composer, ComposeFlags.updateChangedFlags(1))
                Unit
            }
            5 -> {
                // Returns the subtitle file as a ByteArray. An invalid route URL throws from
                // toHttpUrl, while an unparsable stream URL only becomes null for the request
                // builder.
                val source = captured as RoutingDataSourceFactory
                val route = p1 as SubtitleRoute
                val spec = p2 as DataSpec
                val streamUrl = source.streamUrl
                val streamHeaders = source.streamHeaders
                val response = executeWithFallback(
                    buildSubtitleRequest(route.url.toHttpUrl(), streamUrl.toHttpUrlOrNull(), streamHeaders, route.headers)
                )
                // use closes the response on every path, including the two throws below.
                response.use {
                    if (!response.isSuccessful) {
                        // A non-success status is raised with its code, message, headers and the
                        // DataSpec, with an empty body array.
                        throw HttpDataSource.InvalidResponseCodeException(
                            response.code,
                            response.message,
                            null,
                            response.headers.toMultimap(),
                            spec,
                            ByteArray(0),
                        )
                    }
                    // A missing body and a zero-length body both end in the same IOException.
                    response.body?.bytes()?.takeIf { it.isNotEmpty() }
                        ?: throw IOException("Subtitle download returned no body")
                }
            }
            6 -> {
                // Draws the layer through a blur render effect, creating or reusing that effect
                // only when the check below asks for it.
                val effect = captured as BlurLayerEffect
                val drawScope = p1 as LayerDrawScope
                val layer = p2 as Layer
                val node = effect.node
                // Rebuild the render effect only when none is cached or a relevant property changed
                if (effect.renderEffect == null || (node.dirtyFlags and 0xdd6fb) != 0) {
                    val scale = BlurEffects.scale(node)
                    var blurRadius = BlurEffects.blurRadius(node)
                    // A NaN radius is treated as no blur before it becomes part of the cache key.
                    if (blurRadius.isNaN()) {
                        blurRadius = 0f
                    }
                    val noiseFactor = BlurEffects.noiseFactor(node)
                    val tints = BlurEffects.tints(node)
                    val size = node.size
                    val layerOffset = node.layerOffset
                    // The tile mode depends only on whether the node has a progressive setting.
                    val tileMode = if (node.progressive == null) 3 else 0
                    Tracing.beginSection("HazeEffectNode-getOrCreateRenderEffect")
                    val renderEffect: RenderEffectHandle?
                    try {
                        // Equal params share one cached effect. If creation returns null, nothing
                        // is cached and renderEffect stays null, so the next draw tries again.
                        val params = RenderEffectParams(blurRadius, noiseFactor, scale, size, layerOffset, tints, 1.0f, null, tileMode)
                        val cache = BlurEffects.renderEffectCache
                        renderEffect = cache.value.get(params)
                            ?: RenderEffectFactory.create(node, params)?.also { cache.value.put(params, it) }
                    } finally {
                        // Running in finally ends the trace section even when creation throws.
                        Trace.endSection()
                    }
                    effect.renderEffect = renderEffect
                }
                val renderEffect = effect.renderEffect
                val impl = layer.impl
                // The layer's render effect is assigned only when it differs, but alpha is set
                // again on every draw.
                if (impl.renderEffect != renderEffect) {
                    impl.renderEffect = renderEffect
                }
                layer.setAlpha(node.alpha)
                LayerRendering.drawLayer(drawScope, layer)
                Unit
            }
            7 -> {
                ScraperViews.ScraperResultRow(captured as LocalScraperResult, p1 as Composer, ComposeFlags.updateChangedFlags(1))
                Unit
            }
            8 -> {
                val row = captured as CatalogRowState
                val item = p1 as MetaPreview
                val addonBaseUrl = p2 as String
                // Hands the selected item and its addon base URL to the row's listener unchanged.
                row.listener.onItemSelected(item, addonBaseUrl)
                Unit
            }
            9 -> {
                // While holding the notifier's lock, each pending change is visited with a
                // ChangeLambda built from the change set. Each subscriber channel is then
                // signalled once and the list is cleared, so a subscriber must register again to
                // hear about later changes.
                val notifier = captured as ChangeNotifier
                val changes = p1 as Set<*>
                synchronized(notifier.lock) {
                    @Suppress("UNCHECKED_CAST")
                    val action = ChangeLambda(changes, notifier, 9) as (kotlin.Any) -> Unit
                    notifier.pendingChanges.forEach(action)
                    notifier.subscribers.forEach {
                        @Suppress("UNCHECKED_CAST")
                        (it as SendChannel<Unit>).trySend(Unit)
                    }
                    notifier.subscribers.clear()
                }
                Unit
            }
            10 -> {
                SettingsEntryViews.SettingsEntryRow(captured as SettingsEntry, p1 as Composer, ComposeFlags.updateChangedFlags(1))
                Unit
            }
            11 -> {
                SettingsViews.SectionHeader(captured as SettingsSection, p1 as Composer, ComposeFlags.updateChangedFlags(1))
                Unit
            }
            12 -> {
                SettingsViews.AccountRow(captured as AccountInfo, p1 as Composer, ComposeFlags.updateChangedFlags(1))
                Unit
            }
            13 -> {
                PlaybackSettingsViews.PlayerSettingsPanel(captured as PlayerSettings, p1 as Composer, ComposeFlags.updateChangedFlags(1))
                Unit
            }
            14 -> {
                SupporterViews.MemberTierBadge(captured as MemberTier, p1 as Composer, ComposeFlags.updateChangedFlags(1))
                Unit
            }
            15 -> {
                // Starts loading one rail of the home screen. Nothing happens unless uiState holds
                // a RailsState with a rail for this pair.
                val viewModel = captured as HomeViewModel
                val mediaType = p1 as MediaType
                val railType = p2 as RailType
                // With mediaType key movie and railType key popular, the key is movie_popular.
                val key = "${mediaType.key}_${railType.key}"
                val uiState = viewModel.uiState
                val state = uiState.value as? RailsState
                if (state != null) {
                    val layout = state.layout
                    val rail = layout.rails.firstOrNull { it.mediaType == mediaType && it.railType == railType }
                    // Each enabled rail is loaded at most once
                    if (rail != null && (rail.enabled && !rail.loaded && viewModel.requestedRails.add(key))) {
                        // The match uses the first rail for the pair, but every rail with that
                        // pair is marked loaded.
                        val updated = layout.rails.map { config: RailConfig ->
                            if (config.mediaType == mediaType && config.railType == railType) {
                                config.copy(loaded = true)
                            } else {
                                config
                            }
                        }
                        // The state is replaced before the load is launched, so any call that
                        // reads it afterwards sees the rail as loaded.
                        uiState.value = RailsState(layout.copy(rails = updated))
                        viewModel.viewModelScope.launch {
                            viewModel.loadRail(mediaType, railType, key)
                        }
                    }
                }
                Unit
            }
            16 -> {
                @Suppress("UNCHECKED_CAST")
                (captured as URLBuilder).encodedParameters.appendAll(p1 as String, p2 as List<String>)
            }
            17 -> {
                @Suppress("UNCHECKED_CAST")
                (captured as StringValuesBuilderImpl).appendAll(p1 as String, p2 as List<String>)
            }
            18 -> {
                @Suppress("UNCHECKED_CAST")
                (captured as (String, List<String>) -> Unit).invoke(p1 as String, p2 as List<String>)
            }
            19 -> {
                @Suppress("UNCHECKED_CAST")
                val deferred = captured as CompletableDeferred<kotlin.Any?>
                // p1 is the result and p2 the failure, of which at most one is used.
                val error = p2 as Throwable?
                // A future's completion: its value, or its failure with a CompletionException unwrapped.
                if (error == null) deferred.complete(p1)
                else deferred.completeExceptionally((error as? java.util.concurrent.CompletionException)?.cause ?: error)
            }
            20 -> {
                // Turns download position and duration into a fraction for the update screen.
                val viewModel = captured as UpdateViewModel
                val position = p1 as Long
                val duration = p2 as Long?
                val progress = if (duration != null && duration > 0L) {
                    (position.toFloat() / duration).coerceIn(0.0f, 1.0f)
                } else {
                    null
                }
                // update retries its copy if the state changes meanwhile, so a concurrent change
                // to another field is kept.
                viewModel.mutableState.update { it.copy(downloadProgress = progress) }
                Unit
            }
            21 -> {
                val collection = captured as Collection
                val folder = p2 as CollectionFolder
                // Returns the key for this folder of the collection, and p1 is never read.
                CollectionViews.folderKey(collection, folder)
            }
            22 -> {
                val item = captured as ProfileBackgroundCatalogItem
                val composer = p1 as Composer
                // The changed flags come from the caller here, unlike the composable cases that
                // use updateChangedFlags.
                val changed = p2 as Int
                val composerImpl = composer as ComposerImpl
                // When shouldExecute returns false, skipToGroupEnd skips the card's group so the
                // composer stays aligned with the recorded composition.
                if (composerImpl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CollectionViews.BackgroundCatalogCard(
                        item,
                        androidx.compose.foundation.layout.b_2.d(ModifierChain.Empty, 1.0f),
                        composer,
                        432,
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            23 -> {
                // Returns the label's text, read inside a replace group that is opened and then
                // closed with end(false).
                val label = captured as LabelItem
                val composerImpl = p1 as ComposerImpl
                composerImpl.startReplaceGroup(666084174)
                val text = label.text
                composerImpl.end(false)
                text
            }
            // Returns the menu item built for the classification, and p2 is never read.
            24 -> TextMenuItems.classificationItem(captured as TextClassification, p1 as Composer)
            // Returns the menu item built for the remote action, and p2 is never read.
            25 -> TextMenuItems.remoteActionItem(captured as RemoteAction, p1 as Composer)
            26 -> {
                val navController = captured as AppNavController
                val collectionId = p1 as String
                val folderId = p2 as String
                // URLEncoder encodes spaces as plus signs, which are replaced with %20 here, so My
                // Folder becomes My%20Folder. A literal plus is encoded as %2B first and left
                // alone, and a slash becomes %2F, so neither id can split the route.
                val encodedCollectionId = URLEncoder.encode(collectionId, "UTF-8").replace("+", "%20")
                val encodedFolderId = URLEncoder.encode(folderId, "UTF-8").replace("+", "%20")
                // The route has the form folder_detail/collectionId/folderId, with both ids
                // encoded.
                Navigation.navigate(navController, "folder_detail/$encodedCollectionId/$encodedFolderId")
                Unit
            }
            27 -> {
                ServerViews.StatusRow(captured as ServerStatus, p1 as Composer, ComposeFlags.updateChangedFlags(1))
                Unit
            }
            28 -> {
                ServerViews.EntryRow(captured as ServerEntry, p1 as Composer, ComposeFlags.updateChangedFlags(1))
                Unit
            }
            else -> {
                // Covers case 29 and every other unmatched caseId.
                ServerConfigViews.ConfigurationCard(captured as ServerConfiguration, p1 as Composer, ComposeFlags.updateChangedFlags(1))
                Unit
            }
        }
    }
}

// The names in cases 0, 15 and 23 for members that stand under other names: the player's metadata
// view is streamInfoContent, and the rails of case 15 are the entity browse rails (app.metadata CatalogCategory,
// CatalogSource, CatalogEntry) of EntityDetailViewModel, whose rail page load (ui.catalog's invoke) ends by
// removing its key from inFlightNames.
@Suppress("UNUSED_PARAMETER")
private fun StreamUiKt.MetadataView(metadata: PlayerMetadata, composer: Composer, changed: Int) = streamInfoContent(metadata)
/**
 * Both keys read id, so case 15 joins the media type id and the rail type id with an underscore.
 */
private val MediaType.key: String get() = id
private val RailType.key: String get() = id
private val HomeViewModel.uiState get() = resultState
private val HomeViewModel.requestedRails get() = inFlightNames
private fun HomeViewModel.loadRail(mediaType: MediaType, railType: RailType, key: String) = invoke(mediaType, railType, key)
private val RailsState.layout get() = data
private val RailConfig.mediaType get() = category
private val RailConfig.railType get() = source
private val RailConfig.enabled get() = hasMore
private val RailConfig.loaded get() = loading
/**
 * Calls the copy that takes loading, leaving every other field of the config unchanged.
 */
private fun RailConfig.copy(loaded: Boolean) = copy(loading = loaded)
private val LabelItem.text get() = b
