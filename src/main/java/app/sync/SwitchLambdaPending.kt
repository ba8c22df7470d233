// Only a frame for the ScaleElement constructor and kinds 0-12, 16, 17, 19-28 and the last of app.sync.SwitchLambda
// (SwitchLambda.kt) moved aside unchanged: they need names no file of the build holds (see leftout.txt); the class,
// constructor and when lines around them are only a frame.
package app.sync

import android.app.Activity
import androidx.media3.common.text.Cue
import androidx.media3.ui.PlayerView
import androidx.media3.ui.SubtitleView
import animation.AnimatedFloat
import app.dispatch.DrawLambda
import app.dispatch.StateSetterLambda
import app.graphics.ScaleInfo
import app.player.CacheHolder
import app.player.DisposableEffectHandle
import app.player.Disposer
import app.player.ListenerRemover
import app.player.PlayerEventHub
import app.player.PlayerEventListener
import app.player.PlayerHelpersKt
import app.player.PlayerViewModel
import app.player.SetSubtitleOutlineColor
import app.player.SubtitleOutlineEnabledEvent
import app.ixrivo.ActiveCredentials
import app.ixrivo.IxrivoAuthError
import app.ixrivo.IxrivoAuthStore
import app.ixrivo.IxrivoLibraryEntry
import app.ixrivo.IxrivoMedia
import app.ixrivo.WatchlistUpdater
import app.subtitle.ProtoChild
import app.subtitle.ProtoReader
import canvas.LayerPaint
import com.dokar.quickjs.QuickJs
import com.elvarex.cloudstream3.Episode
import com.elvarex.cloudstream3.MovieSearchResponse
import com.elvarex.cloudstream3.TvSeriesSearchResponse
import com.elvarex.cloudstream3.metaproviders.TmdbProvider
import com.sysalin.tv.R
import com.sysalin.tv.core.plugin.PluginRuntime
import com.sysalin.tv.core.plugin.cloudstream.ExternalExtensionRunner
import com.sysalin.tv.data.local.SubtitleStyleSettings
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.ScraperInfo
import com.sysalin.tv.domain.model.WatchProgress
import com.dravonex.tmdb2.entities.BaseMovie
import com.dravonex.tmdb2.entities.BaseTvShow
import com.dravonex.tmdb2.entities.TvEpisode
import drawing.CanvasScope
import focus.FocusHandle
import geometry.GeometryRect
import geometry.PositionState
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import modifier.ScaleElement
import node.NodeDrawScope
import party.ActiveParty
import party.PartyInfo
import party.PartyMember
import party.PartySyncLambda
import party.WatchPartyManager
import runtime.MutableFloatValue
import runtime.MutableValue
import runtime.ObservableValue
import semantics.SemanticsScope
import semantics.SemanticsSetters
import toggle.ToggleState

/**
 * Keeps two captured values and a case number; invoke casts both captured values and its argument
 * to the types that case expects, so pairing a case with the wrong values throws
 * ClassCastException.
 */
internal class SwitchLambdaPending(val firstArg: Any?, val secondArg: Any?, val caseIndex: Int) {

    /**
     * The scale becomes firstArg and the size becomes secondArg, and the ScaleElement is not
     * stored. Case 29 is not listed in invoke, so this instance always takes the else branch.
     */
    constructor(scaleElement: ScaleElement, scale: AnimatedFloat, size: MutableValue) : this(scale, size, 29)

    fun invoke(e: Any?): Any? = when (caseIndex) {
        0 -> run {
            val repository = firstArg as LibraryRepository
            val listKey = secondArg as String
            val snapshot = e as SyncSnapshot
            // Removes every tab that matches listKey and drops the entries keyed by those tabs'
            // keys. For example, tabs A and B where only A matches give a snapshot with B and
            // without A's entries; if no tab matches, the contents stay the same.
            val removedTabs = snapshot.tabs.filter { tab -> repository.matchesList(tab, listKey) }
            val removedKeys = removedTabs.map { it.key }.toSet()
            val remainingTabs = snapshot.tabs.filter { !removedKeys.contains(it.key) }
            // Entry keys are cast to String, so a key of any other type throws.
            val remainingEntries = snapshot.entries.filterKeys { !removedKeys.contains(it as String) }
            repository.snapshotOf(remainingTabs, remainingEntries)
        }
        1 -> run {
            val listKeys = secondArg as ArrayList<String>
            val repository = firstArg as LibraryRepository
            val snapshot = e as SyncSnapshot
            val personalTabs = snapshot.tabs.filter { it.type == LibraryListTab.Type.PERSONAL }
            // Each key picks the first personal tab it matches, keys that match nothing are
            // skipped, and a tab matched twice is kept once.
            val orderedTabs = listKeys
                .mapNotNull { key -> personalTabs.firstOrNull { tab -> repository.matchesList(tab, key) } }
                .distinctBy { it.key }
            val otherTabs = snapshot.tabs.filter { tab ->
                !(tab.type == LibraryListTab.Type.PERSONAL && orderedTabs.any { it.key == tab.key })
            }
            // The reordered personal tabs are placed after all other tabs, and unmatched personal
            // tabs keep their place among those others. For example, tabs [W, P1, P2] with keys
            // [p2, p1] become [W, P2, P1].
            repository.snapshotOf(otherTabs + orderedTabs, snapshot.entries)
        }
        2 -> run {
            val service = firstArg as TraktProgressService
            val showId = this.secondArg as String
            val progress = e as WatchProgress
            // True only for episode progress, meaning both season and episode are set, whose base
            // content id equals showId.
            progress.season != null &&
                progress.episode != null &&
                service.baseContentId(progress.contentId) == showId
        }
        3 -> run {
            val bounds = firstArg as GeometryRect
            val paint = secondArg as LayerPaint
            val scope = e as NodeDrawScope
            // Draws the content inside a layer with the given bounds and paint
            val layerCanvas = scope.drawScope.drawContext.currentCanvas()
            layerCanvas.saveLayer(bounds, paint)
            scope.drawContent()
            // restore must follow saveLayer so that the layer is composited and the canvas save
            // stack stays balanced.
            layerCanvas.restore()
            Unit
        }
        4 -> run {
            val cacheHolder = firstArg as CacheHolder
            val str = secondArg as String
            val resolvedUrl = e as String
            // Hands the key and the resolved url to onResolved when a callback is set; otherwise
            // nothing happens.
            cacheHolder.onResolved?.invoke(str, resolvedUrl)
            Unit
        }
        5 -> run {
            (firstArg as Function1<Any?, *>?)?.invoke(
                PlayerHelpersKt.applyCurrentList(this.secondArg as PlayerViewModel, (e as List<*>))
            )
            Unit
        }
        6 -> run {
            // The float is written only while the flag is true; otherwise the value is ignored.
            if ((firstArg as MutableValue).value as Boolean) {
                (secondArg as MutableFloatValue).setFloat((e as Float))
            }
            Unit
        }
        7 -> run {
            val viewModel = this.firstArg as PlayerViewModel
            val playerView = this.secondArg as PlayerView
            viewModel.playerView = playerView
            ListenerRemover(viewModel, playerView, 0)
        }
        8 -> run {
            val playerView = this.firstArg as PlayerView
            val metrics = this.secondArg as MutableValue
            // Stores a setter that writes into metrics as a tag on the player view, then returns a
            // DisposableEffectHandle built for that view.
            playerView.setTag(
                R.id.player_view_subtitle_metrics_callback_tag,
                StateSetterLambda(9, metrics),
            )
            DisposableEffectHandle(playerView, 1)
        }
        9 -> ListenerRemover(this.firstArg as Activity, this.secondArg as MutableValue, 4)
        10 -> run {
            val hub = this.firstArg as PlayerEventHub
            // The listener is registered as soon as this case runs; the returned Disposer is built
            // from the hub.
            hub.register(this.secondArg as PlayerEventListener)
            Disposer(hub, 0)
        }
        11 -> run {
            val generation = secondArg as String
            val viewModel = this.firstArg as PlayerViewModel
            val view = e as SubtitleView
            // The generation tag is set first, and then the same empty cue list clears both the
            // subtitle view and the view model's sidecarCues.
            view.setTag(R.id.player_view_sidecar_generation_tag, generation)
            val cues = emptyList<Cue>()
            view.setCues(cues)
            viewModel.sidecarCues.update(cues)
            Unit
        }
        12 -> run {
            val requested = firstArg as MutableValue
            val focusHandle = secondArg as FocusHandle
            // The flag is set before the request, so focus is requested at most once per flag. A
            // failure is swallowed by runCatching and is not retried.
            if (!(requested.value as Boolean)) {
                requested.value = true
                runCatching { focusHandle.request() }
            }
            Unit
        }
        16 -> run {
            val info = firstArg as PartyInfo
            val members = secondArg as ArrayList<PartyMember>
            val current = e as ActiveParty
            val hostMemberId = info.hostMemberId
            val maxMembers = info.maxMembers
            val hostOnly = info.hostOnly
            // Keeps only the member states whose key equals the id of a member in the new list, so
            // states of members no longer listed are dropped.
            val memberStates = (current.memberStates as Map<String, *>)
                .filterKeys { key -> members.any { partyMember -> partyMember.id == key } }
            ActiveParty.copyWith(
                current,
                hostMemberId,
                members,
                memberStates,
                null,
                maxMembers,
                false,
                hostOnly,
                false,
                3399,
            )
        }
        17 -> run {
            (firstArg as CoroutineScope).launch(block = PartySyncLambda(this.secondArg as WatchPartyManager, (e as Boolean), null, 0))
            Unit
        }
        19 -> run {
            val entry = firstArg as IxrivoLibraryEntry
            val media = secondArg as IxrivoMedia
            e as Map.Entry<*, *>
            val str = e.key as String
            val value = e.value as IxrivoLibraryEntry
            // True for a different entry (its key is not this entry's external id) that has the
            // same media type and the same media. A null movieOrShow gives false.
            str != entry.resolveExternalId() &&
                value.mediaType == entry.mediaType &&
                value.movieOrShow.let { movieOrShow ->
                    movieOrShow != null && WatchlistUpdater.sameMedia(movieOrShow, media)
                }
        }
        20 -> run {
            val bytes = firstArg as ByteArray
            val durationRef = secondArg as Ref.LongRef
            val child = e as ProtoChild
            // 0x2AD7B1: Matroska TimecodeScale element id
            if (child.id == 2807729L) {
                val matched = ProtoReader.readNumber(bytes, child)
                if (matched != null) {
                    // Only a positive number is kept. Zero, a negative number or an unreadable
                    // value leaves durationRef unchanged, and a later matching child overwrites an
                    // earlier one.
                    val positive = if (matched.toLong() > 0L) matched else null
                    if (positive != null) {
                        durationRef.element = positive.toLong()
                    }
                }
            }
            Unit
        }
        21 -> run {
            (firstArg as DrawLambda).invoke(e as CanvasScope, secondArg as ScaleInfo)
            Unit
        }
        22 -> QuickJs.j(firstArg as QuickJs, secondArg as Job, e as Throwable?)
        23 -> TmdbProvider.a(firstArg as TvEpisode, secondArg as TmdbProvider, e as Episode)
        24 -> TmdbProvider.c(firstArg as BaseTvShow, secondArg as TmdbProvider, e as TvSeriesSearchResponse)
        25 -> TmdbProvider.b(firstArg as BaseMovie, secondArg as TmdbProvider, e as MovieSearchResponse)
        // The argument order differs from how the values are stored: secondArg is passed first and
        // firstArg second.
        26 -> PluginRuntime.onLoadCompleted(secondArg as String, firstArg as ConcurrentHashMap.KeySetView<*, *>, e as Throwable?)
        27 -> ExternalExtensionRunner.handleEntry(firstArg as List<*>, secondArg as ExternalExtensionRunner, e as String)
        28 -> run {
            val description = secondArg as String
            val scraper = firstArg as ScraperInfo
            e as SemanticsScope
            SemanticsSetters.setRole(e, 2)
            SemanticsSetters.setDescription(e, description)
            // The toggle state is On when the scraper is enabled and Off otherwise.
            SemanticsSetters.setToggleableState(
                e,
                if (scraper.enabled) {
                    ToggleState.On
                } else {
                    ToggleState.Off
                },
            )
            Unit
        }
        else -> run {
            // Scales the packed position by the current scale and writes size only when x or y
            // differ. For example, (10f, 4f) at scale 2 gives (20f, 8f); if size already holds
            // that, nothing is written.
            val scaleState = firstArg as ObservableValue
            val size = secondArg as MutableValue
            val source = e as PositionState
            val scale = (scaleState.value as Number).toFloat()
            // x and y are stored as float bits in the high and low 32 bits
            val x = Float.fromBits((source.packed shr 32).toInt()) * scale
            val y = Float.fromBits((source.packed and 0xffffffffL).toInt()) * scale
            // With != a NaN coordinate never equals the stored one, so it always causes a write.
            if (Float.fromBits(((size.value as PositionState).packed shr 32).toInt()) != x ||
                Float.fromBits(((size.value as PositionState).packed and 0xffffffffL).toInt()) != y
            ) {
                // Masking y's bits to 32 keeps the sign extension of a negative y from overwriting
                // x in the high half.
                val packed = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
                size.value = PositionState(packed)
            }
            Unit
        }
    }
}
