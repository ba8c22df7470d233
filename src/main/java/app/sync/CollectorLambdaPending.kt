// Only a frame for cases 1-4, 6-11, 15, 17, 19, 21-24, 28 and the last of app.sync.CollectorLambda (CollectorLambda.kt)
// moved aside unchanged, with the case-8 constructor: they need names no file of the build declares (see leftout.txt);
// the class and when lines around them are only a frame.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync

import android.graphics.Paint
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.media3.exoplayer.ExoPlayer
import app.discover.CatalogViewModel
import app.discover.SearchUiState
import app.privavia.AccountScope
import app.player.AssSubtitleSupport
import app.player.PlayerViewModel2
import app.player.FocusStateHolder
import app.player.PlaybackPhase
import app.player.PlayerOverlayKt
import app.player.PlayerUiState
import app.player.PlayerViewModel
import app.player.SessionRepository
import app.player.SessionRequest
import app.player.SubtitleMeasurer
import app.player.SubtitleTimingKt
import app.player.SubtitleUtils
import app.ui.profile.ProfileViewModel
import app.settings.AdvancedSettingsUiState
import app.settings.AnimeSkipViewModel
import app.settings.BellebexSettingsState
import app.settings.BellebexSettingsViewModel
import app.settings.PrivaViaAuthViewModel
import app.settings.PrivaViaUiState
import app.settings.PrivaViaViewModel
import app.settings.PlayerSettingsViewModel
import app.settings.PreferencesViewModel
import app.ixrivo.CacheRepository
import app.ixrivo.IxrivoSyncSnapshot
import com.sysalin.tv.R
import com.sysalin.tv.core.torrent.TorrentProfile
import com.sysalin.tv.data.local.SearchHistoryDataStore
import com.sysalin.tv.data.local.AuthQrPreferences
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.data.local.DisplayPrefsEntry
import com.sysalin.tv.data.local.LocalDao
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.data.local.WatchProgressStorage
import com.sysalin.tv.data.local.WatchedItemsPreferences
import com.sysalin.tv.domain.model.BellebexSettings
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.Subtitle
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.launch

/**
 * Suspend lambda bodies that share one class; [caseIndex] picks the body,
 * [capture] and [argument] hold the values it works on.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
class CollectorLambda(
    val caseIndex: Int,
    var capture: Any?,
    val argument: Any?,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    Function2<Any?, Any?, Any?> {
    /**
     * Makes a fresh lambda for each call and keeps caseIndex and argument. Cases 4, 15, 17, 19,
     * 21, 23, 24 and the else case take the passed value as their new capture; the others keep the
     * stored capture and ignore value. Argument is cast to the type its body expects, so a wrong
     * argument fails here rather than inside the body.
     */
    override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> =
        when (caseIndex) {
            1 -> CollectorLambda(1, capture, argument as String, completion as Continuation<Any?>?)
            2 -> CollectorLambda(2, capture, argument as FocusRequester, completion as Continuation<Any?>?)
            3 -> CollectorLambda(3, capture, argument as SessionRequest, completion as Continuation<Any?>?)
            // The passed value becomes the picker style that the body writes into the player
            // state.
            4 -> CollectorLambda(4, value, argument as PlayerViewModel, completion as Continuation<Any?>?)
            6 -> CollectorLambda(6, capture, argument as MutableState<*>, completion as Continuation<Any?>?)
            7 -> CollectorLambda(7, capture, argument as MutableState<*>, completion as Continuation<Any?>?)
            8 -> CollectorLambda(8, capture, argument as List<*>, completion as Continuation<Any?>?)
            9 -> CollectorLambda(9, capture, argument as Subtitle, completion as Continuation<Any?>?)
            10 -> CollectorLambda(10, capture, argument as MutableState<*>, completion as Continuation<Any?>?)
            11 -> CollectorLambda(11, capture, argument as String, completion as Continuation<Any?>?)
            // Here value is the preferences editor that the body removes keys from; cases 17 and
            // 19 take it the same way.
            15 -> CollectorLambda(15, value, argument as DisplayPrefsEntry, completion as Continuation<Any?>?)
            17 -> CollectorLambda(17, value, argument as StreamBadgeSettingsDataStore, completion as Continuation<Any?>?)
            19 -> CollectorLambda(19, value, argument as LocalDao, completion as Continuation<Any?>?)
            21 -> CollectorLambda(21, value, argument as ProfileViewModel, completion as Continuation<Any?>?)
            22 -> CollectorLambda(22, capture, argument as MutableState<*>, completion as Continuation<Any?>?)
            23 -> CollectorLambda(23, value, argument as PreferencesViewModel, completion as Continuation<Any?>?)
            24 -> CollectorLambda(24, value, argument as AnimeSkipViewModel, completion as Continuation<Any?>?)
            28 -> CollectorLambda(28, capture, argument as AccountScope, completion as Continuation<Any?>?)
            else -> CollectorLambda(29, value, argument as TorrentProfile, completion as Continuation<Any?>?)
        } as Continuation<Unit>
    /**
     * Builds a new lambda from the two arguments and runs its body at once. p2 must be a
     * Continuation, and the body's own return value, Unit or a computed result, is passed straight
     * back.
     */
    override fun invoke(p1: Any?,
        p2: Any?,
    ): Any? =
        (create(p1, p2 as Continuation<*>) as CollectorLambda).invokeSuspend(Result.success(Unit))
    /**
     * Every branch ignores result and returns either Unit or the value its work produced: case 3
     * returns execute's result, case 8 a width or null, case 9 the parsed subtitles and case 11
     * the stored snapshot.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? =
        when (caseIndex) {
        1 -> {
            val session = capture as PlaybackSession
            // The command runs in a coroutine launched on the session's scope, so this branch
            // returns Unit without waiting for it, and a failure there does not reach this lambda.
            session.scope.launch {
                session.processSessionCommand(argument as String)
            }
            Unit
        }
        2 -> {
            // Any exception from the cast, the hidden check or requestFocus is dropped, so a
            // requester with no attached node still leaves the lambda returning Unit.
            try {
                if (!(capture as PlayerUiState).isSubtitleHidden) {
                    val focusRequester = argument as FocusRequester
                    focusRequester.requestFocus()
                }
            } catch (_: Exception) {
            }
            Unit
        }
        3 -> {
            (capture as SessionRepository).execute(argument as SessionRequest)
        }
        4 -> {
            val pickerStyle = capture as EpisodeOptionsOverlayStyle
            val flow = (argument as PlayerViewModel)._uiState
            var value: PlayerUiState
            // Retries until compareAndSet wins, so a concurrent change to _uiState between the
            // read and the write is not overwritten. Only pickerStyle changes; everything else is
            // copied from the value just read.
            do { value = flow.value } while (!flow.compareAndSet(value, value.copy(pickerStyle = pickerStyle)))
            Unit
        }
        6 -> {
            val state = argument as MutableState<PlayerUiState>
            val compactPadding = PlayerOverlayKt.compactPaddingDp
            // Focus moves to the requester only when no overlay is open, so an open overlay keeps
            // its focus.
            if (state.value.activeOverlay == null) {
                val focusRequester = capture as FocusRequester
                focusRequester.requestFocus()
            }
            Unit
        }
        7 -> {
            val playerView = (capture as PlayerViewModel2).host.playerView
            val state = argument as MutableState<FocusStateHolder>
            val compactPadding = PlayerOverlayKt.compactPaddingDp
            // A hidden subtitle state gives GONE and a shown one VISIBLE; with no player view
            // nothing changes.
            val visibility = if (state.value.isSubtitleHidden) View.GONE else View.VISIBLE
            playerView?.subtitleView?.visibility = visibility
            // Hiding subtitles also unbinds the lorrano overlay. Its views are removed, the
            // bound-player tag is cleared and the handler's overlayTarget is set to null. Showing
            // them again does not rebind anything here.
            if (playerView != null && visibility == View.GONE) {
                // A missing container is skipped, and the tag and handler are still cleared.
                playerView.findViewById<FrameLayout>(R.id.lorrano_overlay_container_gl)?.let { container ->
                    PlayerOverlayKt.removeOverlayViews(container)
                }
                playerView.setTag(R.id.lorrano_overlay_bound_player, null)
                (playerView.player as? ExoPlayer)?.let { exoPlayer ->
                    AssSubtitleSupport.getAssHandler(exoPlayer)?.let { it.overlayTarget = null }
                }
            }
            Unit
        }
        8 -> {
            // Flag 1 is Paint.ANTI_ALIAS_FLAG, and this one paint is reused for every string.
            val textPaint = Paint(1)
            val values = argument as Iterable<String>
            val cue = capture as SubtitleMeasurer
            val iterator = values.iterator()
            // An empty list yields null; otherwise the result is the widest measured string, so
            // widths 12, 30 and 18 give 30.
            if (!iterator.hasNext()) null else {
                var max = PlayerOverlayKt.measureTextWidth(textPaint, iterator.next(), cue)
                while (iterator.hasNext()) {
                    max = java.lang.Math.max(max, PlayerOverlayKt.measureTextWidth(textPaint, iterator.next(), cue))
                }
                max
            }
        }
        9 -> {
            SubtitleUtils.parseSidecarSubtitles(capture as String, (argument as Subtitle).url)
        }
        10 -> {
            val state = argument as MutableState<PlaybackPhase>
            // The phase depends only on whether capture holds a Long; the Long's value is never
            // read.
            val phase = if ((capture as Long?) != null) {
                PlaybackPhase.PICK_LINE
            } else {
                PlaybackPhase.WAIT_FOR_SYNC
            }
            val spacing = SubtitleTimingKt.cueSpacing
            state.value = phase
            Unit
        }
        11 -> {
            val cache = capture as CacheRepository
            val cacheKey = argument as String
            // Returns whatever the storage read gives for cacheKey, decoded with the snapshot
            // serializer.
            cache.storage.read(
                cacheKey, IxrivoSyncSnapshot.serializer(),
            )
        }
        15 -> {
            val editor = capture as MutablePreferences
            val entry = argument as DisplayPrefsEntry
            // The three display keys of one entry are removed together in the same editor.
            editor.remove(entry.layoutKey)
            editor.remove(entry.styleKey)
            editor.remove(entry.scaleKey)
            Unit
        }
        17 -> {
            val editor = capture as MutablePreferences
            editor.remove((argument as StreamBadgeSettingsDataStore).catalogOrderKey)
            Unit
        }
        19 -> {
            val editor = capture as MutablePreferences
            // All three old keys are removed before the migration version is set to 1, in the same
            // editor, so the version is written together with the removals.
            editor.remove(WatchProgressStorage.legacyProgressKey)
            val dao = argument as LocalDao
            editor.remove(dao.entriesKey)
            editor.remove(dao.indexKey)
            editor[WatchProgressStorage.migrationVersionKey] = 1
            Unit
        }
        21 -> {
            val resolved = capture as Map<String, List<String>>
            (argument as ProfileViewModel).resolvedMap.value = resolved
            Unit
        }
        22 -> {
            // Discover content is loaded only when the search state's discover location is
            // anything other than OFF.
            if ((((argument as MutableState<SearchUiState>).value)).discoverLocation != DiscoverLocation.OFF) {
                (capture as CatalogViewModel).loadDiscover()
            }
            Unit
        }
        23 -> {
            val settings = capture as PlayerSettings
            val advancedFlow = (argument as PreferencesViewModel).uiState
            var value: AdvancedSettingsUiState
            // Same retry loop as case 4; only advancedExpanded is taken from the settings, and the
            // rest of the UI state is kept.
            do {
                value = advancedFlow.value
            } while (!advancedFlow.compareAndSet(value, value.copy(advancedExpanded = settings.advancedExpanded)))
            Unit
        }
        24 -> {
            val enteredText = capture as String
            val serverUrlFlow = (argument as AnimeSkipViewModel).serverUrl
            var value: String
            // The loop retries only on contention: the entered text always replaces the current
            // URL, whatever it held.
            do {
                value = serverUrlFlow.value
            } while (!serverUrlFlow.compareAndSet(value, enteredText))
            Unit
        }
        28 -> {
            (capture as PrivaViaAuthViewModel).authManager.authorize(null, argument as AccountScope)
            Unit
        }
        else -> {
            // Reached for case 29, which create assigns to every case number it does not list.
            val viewModel = capture as PlayerSettingsViewModel
            val profile = argument as TorrentProfile
            viewModel.torrentService.setTorrentProfile(profile)
            Unit
        }
    }


    /**
     * Builds case 8 from a value list and a measurer. The list goes into argument and the measurer
     * into capture, the reverse of this parameter order.
     */
    constructor(
        values: List<*>,
        measurer: SubtitleMeasurer,
        completion: Continuation<Any?>?,
    ) : this(8, measurer, values, completion)
}
