// Only a frame for branches 1-5, 7, 9-13, 15 and the last of androidx.lifecycle.SwitchingSuspendLambda
// (SwitchingSuspendLambda.kt) moved aside unchanged: they need classes and members no file of the build holds
// (see leftout.txt); the class, function and when lines around them are only a frame.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.lifecycle

import addons.AddonManagerHolder
import android.app.Activity
import android.os.SystemClock
import android.util.Log
import app.catalog.prefetch.ContentDownloader
import com.sysalin.tv.data.local.AuthSessionNoticeStore
import com.sysalin.tv.data.local.CacheMode
import com.sysalin.tv.data.local.DecoderMode
import com.sysalin.tv.data.local.FileBackedDataStore
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import home.CatalogTab
import home.HomeViewModel
import home.SyncRepository
import jobs.IndexedJob
import logging.LogHelpers
import merging.SnapshotMerger
import panel.PanelState
import panel.PanelValue
import parsing.LineFunctions
import persistence.StoreData
import persistence.StoreState
import playback.FrameRateUtils
import playback.LoadingState
import playback.PlaybackSnapshot
import player.DeviceMemory
import player.PlaybackStarter
import player.PlayerHost
import player.PlayerLogging
import player.PlayerUiState
import player.PlayerUiUpdates
import player.PlayerViewModel
import player.StreamTracker
import player.UrlHosts
import app.data.sync.AddonRepository
import app.sync.AddonRepositoryImpl
import state.MutableValue
import state.ReadableValue
import storage.FileHolder
import storage.JobSlot
import strings.StringBuilders
import app.ixrivo.EntryIndex
import app.ixrivo.IxrivoSyncSnapshot
import app.sync.ContentCoroutine
import tasks.EntryMapper
import app.sync.MultiTaskLambda
import v4.MutableSettings
import v4.Settings
import java.io.File
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Runs one of several steps picked by branch. Each branch reads its inputs from the two untyped
 * arguments and casts them to its own types, so a wrong layout throws ClassCastException. Branches
 * 1 to 5, 7, 9 to 13 and 15 have their own methods, and any other branch, such as 6, 8 or 14,
 * clears flags.
 */
internal class SwitchingSuspendLambdaPending(val branch: Int, var firstArg: Any?, val secondArg: Any?) {

    /**
     * Returns the chosen method's value directly, which is Unit for the branches that only have
     * side effects.
     */
    fun invokeSuspend(result: Result<Any?>): Any? {
        when (branch) {
            1 -> return readEntries()
            2 -> return applyPlaybackSnapshot()
            3 -> return startInitialPlayback()
            4 -> return restoreDisplayMode()
            5 -> return mergeSnapshot()
            7 -> return migrateSettings()
            9 -> return updateLoaderStatus()
            10 -> return fetchAddon()
            11 -> return closePanel()
            12 -> return isCurrentData()
            13 -> return restartJob()
            15 -> return buildCatalogTab()
            else -> return clearFlags()
        }
    }

    private fun readEntries(): Any? {
        val scope = firstArg as CoroutineScope
        val ownerListHolder = secondArg as FileHolder
        val file = ownerListHolder.file as File
        // A missing file gives an empty list, and so does a read that throws, through runCatching.
        // Each line is mapped, filtered, then turned into an entry, with null entries dropped. The
        // sequence is lazy, so nothing after readLines runs until toList.
        val parsedList: List<*> = if (!file.exists()) {
            emptyList<Any?>()
        } else {
            val lines: Iterable<String> = runCatching { file.readLines() }.getOrElse { emptyList() }
            lines.asSequence()
                .map(LineFunctions(1))
                .filter(LineFunctions(2))
                .mapNotNull(EntryMapper(scope, ownerListHolder, 0))
                .toList()
        }
        return parsedList
    }

    private fun applyPlaybackSnapshot(): Any? {
        val snapshot = firstArg as PlaybackSnapshot
        val viewModel = secondArg as PlayerViewModel
        // The snapshot is stored on the view model before the UI state is copied with the
        // snapshot's primary and secondary values. update may run its lambda more than once if the
        // state changes concurrently, so the lambda only builds a copy.
        viewModel.playbackSnapshot = snapshot
        viewModel.uiState.update { value ->
            PlayerUiState.copyWithDefaults(value as PlayerUiState, false, false, false, null, null, null, null, null, null, null, null, null,
                null, null, false, false, null, 0.0f, false, false, false, false, null, null, false, 0L,
                false, false, false, false, false, false, null, null, null, false, null, 0, 0, null, false,
                0, 0, false, false, 0, false, null, false, false, false, false, false, false, 0, null, null,
                null, null, false, null, false, false, null, false, null, false, null, null, null, false,
                false, null, null, null, null, null, null, null, null, null, false, null, snapshot.primary(), snapshot.secondary(),
                false, false, null, null, null, null, null, null, null, null, null, null, false, false,
                null, false, false, null, null, null, null, null, null, false, false, null, null, null,
                false, null, null, null, null, null, false, false, null, false, false, null, false, null,
                false, null, false, false, false, null, false, null, 0.0f, null, 0.0f, false, null, null,
                false, null, null, null, false, 0, null, false, false, false, null, false, null, false, 0L,
                0L, 0, 0, 0.0f, 0.0f, false, null, 0.0f, false, false, -1, -1, -25165825, -1, -1, 1023)
        }
        // The refresh runs after both the snapshot and the new UI state are in place.
        PlayerUiUpdates.refresh(viewModel, false)
        return Unit
    }

    private fun startInitialPlayback(): Any? {
        val host = firstArg as PlayerHost
        val activity = secondArg as Activity?
        val viewModel = host.viewModel
        // The view model holds the activity only through a WeakReference, so it does not keep the
        // activity reachable; a null activity clears the reference.
        viewModel.activityRef = if (activity != null) WeakReference(activity) else null
        val started = viewModel.playbackStarted
        val scope = viewModel.scope
        val contentId = viewModel.contentId
        val sourceUrl = viewModel.sourceUrl
        val navArgs = viewModel.navArgs
        // Playback is started only once per view model.
        if (!started) {
            // The flag is set before any work is launched, so a second call on the same view model
            // skips all of the startup below.
            viewModel.playbackStarted = true
            val providerId = navArgs.providerId
            val startFromBeginning = navArgs.startFromBeginning
            val infoHash = navArgs.infoHash
            // The content coroutine starts only when both contentId and providerId are known.
            // Passing NonCancellable in the launch context makes it the parent, so cancelling
            // scope does not cancel this coroutine.
            if (contentId != null && providerId != null) {
                scope.launch(NonCancellable, block = ContentCoroutine(viewModel, contentId, providerId, null))
            }
            val clickElapsed = viewModel.clickElapsedMs
            // This is the delay since the click in milliseconds: with elapsedRealtime at 10,500
            // and a click at 10,000 the log shows 500, a click later than the clock gives 0, and
            // no click gives -1.
            val clickElapsedMs: Long = if (clickElapsed != null) {
                (SystemClock.elapsedRealtime() - clickElapsed.toLong()).coerceAtLeast(0L)
            } else {
                -1L
            }
            val sourceHost = UrlHosts.hostOf(sourceUrl)
            val contentLabel = contentId ?: "n/a"
            val videoId = viewModel.videoId
            val videoLabel = videoId ?: "n/a"
            // Missing ids and episode numbers print as placeholders, so the episode part reads
            // S-E- when both are unknown and S1E2 when they are known.
            val season: Any = viewModel.season ?: "-"
            val episode: Any = viewModel.episode ?: "-"
            val hasInfoHash = infoHash != null
            val streamName = viewModel.streamName ?: "n/a"
            val builder = StringBuilders.start(clickElapsedMs, "PLAYER_START_REQUEST: clickElapsedMs=", " host=", sourceHost)
            androidx.recyclerview.widget.c_2.C(builder, " contentId=", contentLabel, " videoId=", videoLabel)
            builder.append(" S")
            builder.append(season)
            builder.append("E")
            builder.append(episode)
            androidx.recyclerview.widget.c_2.A(" infoHash=", " startFromBeginning=", builder, hasInfoHash, startFromBeginning)
            PlayerLogging.logInfo(viewModel, builder.append(" streamName=").append(streamName).toString())
            val streamHost = UrlHosts.hostOf(viewModel.currentStreamUrl)
            // The stream URL appears in this log line only as its hash in unsigned hexadecimal; a
            // hashCode of -1 prints as ffffffff.
            val urlHash = viewModel.currentStreamUrl.hashCode().toUInt().toString(16)
            LogHelpers.appendAndLog(
                LogHelpers.builder("startInitialPlayback: infoHash=", infoHash, " host=", streamHost, " urlHash="),
                urlHash,
                "PlayerStartup"
            )
            // With an infoHash present and sourceUrl.startsWith("http") false, startup is left
            // to the job kept in infoHashJob. Otherwise the stream starts directly and is passed
            // the negation of startFromBeginning.
            if (infoHash != null && !sourceUrl.startsWith("http")) {
                viewModel.infoHashJob = scope.launch(block = IndexedJob(9, infoHash, viewModel, null))
            } else {
                // With an infoHash and an http sourceUrl, playback still starts directly here and
                // is tracked under the infoHash. Without an infoHash, it is tracked under
                // sourceUrl.
                PlaybackStarter.start(viewModel, viewModel.currentStreamUrl, viewModel.currentHeaders, !startFromBeginning)
                StreamTracker.trackStart(viewModel, navArgs.providerId, infoHash ?: sourceUrl)
            }
        }
        return Unit
    }

    private fun restoreDisplayMode(): Any? {
        val activity = firstArg as Activity?
        if (activity != null) {
            val uiState: ReadableValue = secondArg as MutableValue
            // The display mode is restored only when an activity is present and the current UI
            // state's cache mode is OFF.
            if ((uiState.value as PlayerUiState).cacheMode == CacheMode.OFF) {
                FrameRateUtils.restoreDisplayMode(activity)
            }
        }
        return Unit
    }

    private fun mergeSnapshot(): Any? {
        return SnapshotMerger.merge(firstArg as IxrivoSyncSnapshot, secondArg as EntryIndex)
    }

    // Applies the one-time settings migrations, then normalizes stored values.
    private fun migrateSettings(): Any? {
        val prefs = firstArg as MutableSettings
        val store = secondArg as PlayerSettingsDataStore
        val largeBufferEnabledKey = store.largeBufferEnabledKey
        val migrationV11Key = store.migrationV11Key
        val migrationV10Key = store.migrationV10Key
        val migrationV9Key = store.migrationV9Key
        val migrationV8Key = store.migrationV8Key
        val migrationV7Key = store.migrationV7Key
        val migrationV6Key = store.migrationV6Key
        val migrationV5Key = store.migrationV5Key
        val migrationV4Key = store.migrationV4Key
        val migrationV3Key = store.migrationV3Key
        val migrationV2Key = store.migrationV2Key
        val subtitleLanguageKey = store.subtitleLanguageKey
        val secondaryAudioLanguageKey = store.secondaryAudioLanguageKey
        val lowMemoryModeKey = store.lowMemoryModeKey
        val bufferForPlaybackMsKey = store.bufferForPlaybackMsKey
        val secondarySubtitleLanguageKey = store.secondarySubtitleLanguageKey
        val bufferForPlaybackAfterRebufferMsKey = store.bufferForPlaybackAfterRebufferMsKey
        val backBufferMsKey = store.backBufferMsKey
        val minBufferMsKey = store.minBufferMsKey
        val targetBufferMbKey = store.targetBufferMbKey
        val maxBufferMsKey = store.maxBufferMsKey
        val migrationV1Key = store.migrationV1Key

        // Each migration runs only while its key is not true, and it writes its key afterwards
        // even when nothing changed, so it runs once. The steps run in order, and each sees the
        // values the earlier ones left.
        val applied1 = prefs.get(migrationV1Key) as Boolean?
        if (!(applied1 ?: false)) {
            // resetDefaults is true only when both buffers are absent, or when min is exactly
            // 15000 and max exactly 25000. For example, min absent with max at 25000 leaves both
            // as they are.
            val minBuffer = prefs.get(minBufferMsKey) as Int?
            val maxBuffer = prefs.get(maxBufferMsKey) as Int?
            val resetDefaults = if ((minBuffer != null || maxBuffer != null) &&
                (minBuffer == null || (minBuffer != 15000 || maxBuffer == null || maxBuffer != 25000))
            ) {
                false
            } else {
                true
            }
            if (resetDefaults) {
                prefs.set(minBufferMsKey, 15000)
                prefs.set(maxBufferMsKey, 45000)
            }
            prefs.set(migrationV1Key, true)
        }

        val applied2 = prefs.get(migrationV2Key) as Boolean?
        if (applied2 != true) {
            val minBuffer = prefs.get(minBufferMsKey) as Int?
            val maxBuffer = prefs.get(maxBufferMsKey) as Int?
            val bufferForPlayback = prefs.get(bufferForPlaybackMsKey) as Int?
            val bufferAfterRebuffer = prefs.get(bufferForPlaybackAfterRebufferMsKey) as Int?
            val targetBuffer = prefs.get(targetBufferMbKey) as Int?
            val playerDefaults = minBuffer == 50000 && maxBuffer == 50000 && bufferForPlayback == 2500 &&
                bufferAfterRebuffer == 5000 && targetBuffer == 0
            val previousDefaults = minBuffer == 15000 && maxBuffer == 25000
            // All five buffer values are rewritten when they match the full
            // 50000/50000/2500/5000/0 set, or when min and max alone are 15000 and 25000, whatever
            // the other three hold.
            if (playerDefaults || previousDefaults) {
                prefs.set(minBufferMsKey, 15000)
                prefs.set(maxBufferMsKey, 45000)
                prefs.set(bufferForPlaybackMsKey, 5000)
                prefs.set(bufferForPlaybackAfterRebufferMsKey, 3000)
                prefs.set(targetBufferMbKey, 50)
            }
            prefs.set(migrationV2Key, true)
        }

        val applied3 = prefs.get(migrationV3Key) as Boolean?
        if (applied3 != true) {
            val minBuffer = prefs.get(minBufferMsKey) as Int?
            val maxBuffer = prefs.get(maxBufferMsKey) as Int?
            val bufferForPlayback = prefs.get(bufferForPlaybackMsKey) as Int?
            val bufferAfterRebuffer = prefs.get(bufferForPlaybackAfterRebufferMsKey) as Int?
            val targetBuffer = prefs.get(targetBufferMbKey) as Int?
            val backBuffer = prefs.get(backBufferMsKey) as Int?
            val retainBackBuffer = prefs.get(store.retainBackBufferKey) as Boolean?
            val matches = minBuffer != null && (minBuffer == 50000 && maxBuffer == 50000 &&
                bufferForPlayback == 5000 && bufferAfterRebuffer == 3000 && targetBuffer == 50 &&
                (backBuffer == null || backBuffer == 0) && (retainBackBuffer == null || !retainBackBuffer))
            // Min is lowered to 15000 only on an exact match: min and max at 50000, the playback
            // buffers at 5000 and 3000, target 50, and back buffer and retention absent or off.
            // Max stays at 50000.
            if (matches) {
                prefs.set(minBufferMsKey, 15000)
            }
            prefs.set(migrationV3Key, true)
        }

        val applied4 = prefs.get(migrationV4Key) as Boolean?
        if (applied4 != true) {
            // An absent low-memory flag becomes false, and a stored value is kept.
            if (prefs.get(lowMemoryModeKey) == null) {
                prefs.set(lowMemoryModeKey, false)
            }
            prefs.set(migrationV4Key, true)
        }

        val applied5 = prefs.get(migrationV5Key) as Boolean?
        if (applied5 != true) {
            // Steps 5 to 9 each replace an absent value or one specific earlier value. A back
            // buffer of 10000 or none becomes 0, and in later steps max 30000 becomes 45000,
            // target 100 becomes 50, rebuffer 5000 becomes 3000, and back buffer 30000 becomes 0.
            val backBuffer = prefs.get(backBufferMsKey) as Int?
            if (backBuffer == null || backBuffer == 10000) {
                prefs.set(backBufferMsKey, 0)
            }
            prefs.set(migrationV5Key, true)
        }

        val applied6 = prefs.get(migrationV6Key) as Boolean?
        if (applied6 != true) {
            val maxBuffer = prefs.get(maxBufferMsKey) as Int?
            if (maxBuffer == null || maxBuffer == 30000) {
                prefs.set(maxBufferMsKey, 45000)
            }
            prefs.set(migrationV6Key, true)
        }

        val applied7 = prefs.get(migrationV7Key) as Boolean?
        if (applied7 != true) {
            val targetBuffer = prefs.get(targetBufferMbKey) as Int?
            if (targetBuffer == null || targetBuffer == 100) {
                prefs.set(targetBufferMbKey, 50)
            }
            prefs.set(migrationV7Key, true)
        }

        val applied8 = prefs.get(migrationV8Key) as Boolean?
        if (applied8 != true) {
            val bufferAfterRebuffer = prefs.get(bufferForPlaybackAfterRebufferMsKey) as Int?
            if (bufferAfterRebuffer == null || bufferAfterRebuffer == 5000) {
                prefs.set(bufferForPlaybackAfterRebufferMsKey, 3000)
            }
            prefs.set(migrationV8Key, true)
        }

        val applied9 = prefs.get(migrationV9Key) as Boolean?
        if (applied9 != true) {
            val backBuffer = prefs.get(backBufferMsKey) as Int?
            if (backBuffer == null || backBuffer == 30000) {
                prefs.set(backBufferMsKey, 0)
            }
            prefs.set(migrationV9Key, true)
        }

        val applied10 = prefs.get(migrationV10Key) as Boolean?
        if (applied10 != true) {
            // Unlike the steps before it, this one leaves an absent target absent; only 125
            // becomes 50.
            val targetBuffer = prefs.get(targetBufferMbKey) as Int?
            if (targetBuffer != null && targetBuffer == 125) {
                prefs.set(targetBufferMbKey, 50)
            }
            prefs.set(migrationV10Key, true)
        }

        val applied11 = prefs.get(migrationV11Key) as Boolean?
        if (applied11 != true) {
            if (prefs.get(largeBufferEnabledKey) == true) {
                // The large buffer stays on only when the stored target exceeds the device's
                // recommended size. With a recommendation of 64, a target of 50 or none turns it
                // off, while 128 keeps it on.
                val recommended = DeviceMemory.recommendedBufferMb(store.context)
                val targetBuffer = prefs.get(targetBufferMbKey) as Int?
                if (targetBuffer == null || targetBuffer <= recommended) {
                    prefs.set(largeBufferEnabledKey, false)
                }
            }
            prefs.set(migrationV11Key, true)
        }

        val applied12 = prefs.get(store.migrationV12Key) as Boolean?
        if (applied12 != true) {
            // Adaptive buffering is switched on only when buffering is not custom, and an existing
            // true is not written again.
            if (!PlayerSettingsDataStore.hasCustomBuffering(store, prefs) && prefs.get(store.adaptiveBufferingKey) != true) {
                prefs.set(store.adaptiveBufferingKey, true)
            }
            prefs.set(store.migrationV12Key, true)
        }

        val applied13 = prefs.get(store.migrationV13Key) as Boolean?
        if (applied13 != true) {
            // With low memory mode on, the back buffer is forced to 0, even if the user stored
            // another value.
            if (prefs.get(lowMemoryModeKey) == true) {
                prefs.set(backBufferMsKey, 0)
            }
            prefs.set(store.migrationV13Key, true)
        }

        // The maximum buffer never stays below the minimum buffer.
        val minBuffer = prefs.get(minBufferMsKey) as Int?
        val maxBuffer = prefs.get(maxBufferMsKey) as Int?
        if (minBuffer != null && maxBuffer != null && maxBuffer < minBuffer) {
            // Min 15000 with max 10000 stores max as 15000; a missing value on either side skips
            // the check.
            prefs.set(maxBufferMsKey, minBuffer)
        }

        val diskCache = prefs.get(store.diskCacheMbKey) as Int?
        if (diskCache != null) {
            // A disk cache of 50 is stored as 100 and one of 100000 as 65536; values already in
            // range are not written back.
            val clamped = diskCache.coerceIn(100, 65536)
            if (clamped != diskCache) {
                prefs.set(store.diskCacheMbKey, clamped)
            }
        }

        val decoderMode = prefs.get(store.decoderModeKey) as String?
        if (decoderMode != null) {
            // A name that is not a DecoderMode constant, including one that differs only in case,
            // is replaced by the default mode's name.
            val validName = runCatching { DecoderMode.valueOf(decoderMode) }
                .getOrElse { PlayerSettings.defaultDecoderMode }
                .name
            if (validName != decoderMode) {
                prefs.set(store.decoderModeKey, validName)
            }
        }

        val audioLanguage = prefs.get(store.audioLanguageKey) as String?
        if (audioLanguage != null) {
            val normalized = PlayerSettingsDataStore.normalizeLanguage(audioLanguage)
            if (normalized != audioLanguage) {
                prefs.set(store.audioLanguageKey, normalized)
            }
        }

        val secondaryAudioLanguage = prefs.get(secondaryAudioLanguageKey) as String?
        if (secondaryAudioLanguage != null) {
            // This normalizer can return null, and then the key is removed instead of being
            // stored.
            val normalized = PlayerSettingsDataStore.normalizeAudioLanguage(store, secondaryAudioLanguage)
            if (normalized != secondaryAudioLanguage) {
                if (normalized != null) {
                    prefs.set(secondaryAudioLanguageKey, normalized)
                } else {
                    prefs.remove(secondaryAudioLanguageKey)
                }
            }
        }

        // Primary and secondary subtitle languages are normalized the same way and written back
        // only when the normalized form differs.
        val subtitleLanguage = prefs.get(subtitleLanguageKey) as String?
        if (subtitleLanguage != null) {
            val normalized = PlayerSettingsDataStore.normalizeLanguage(subtitleLanguage)
            if (normalized != subtitleLanguage) {
                prefs.set(subtitleLanguageKey, normalized)
            }
        }

        val secondarySubtitleLanguage = prefs.get(secondarySubtitleLanguageKey) as String?
        if (secondarySubtitleLanguage != null) {
            val normalized = PlayerSettingsDataStore.normalizeLanguage(secondarySubtitleLanguage)
            if (normalized != secondarySubtitleLanguage) {
                prefs.set(secondarySubtitleLanguageKey, normalized)
            }
        }

        // A "forced" subtitle language moves into the forced-subtitles flag.
        val subtitle = if (subtitleLanguage != null) PlayerSettingsDataStore.normalizeLanguage(subtitleLanguage) else null
        // Both values are normalized again from the strings read before the rewrites above, which
        // gives the same result those rewrites stored.
        var secondarySubtitle: String? = if (secondarySubtitleLanguage != null) {
            PlayerSettingsDataStore.normalizeLanguage(secondarySubtitleLanguage)
        } else {
            null
        }
        // Primary forced with secondary en leaves primary en, the forced flag on and no secondary.
        // A secondary that is absent, forced or none makes the primary device.
        if (subtitle == "forced") {
            prefs.set(store.forcedSubtitlesKey, true)
            if (secondarySubtitle != null) {
                if (secondarySubtitle == "forced" || secondarySubtitle == "none") {
                    secondarySubtitle = null
                }
                if (secondarySubtitle == null) {
                    secondarySubtitle = "device"
                }
            } else {
                secondarySubtitle = "device"
            }
            prefs.set(subtitleLanguageKey, secondarySubtitle)
            prefs.remove(secondarySubtitleLanguageKey)
        } else if (secondarySubtitle == "forced") {
            prefs.set(store.forcedSubtitlesKey, true)
            prefs.remove(secondarySubtitleLanguageKey)
        }
        return Unit
    }

    private fun updateLoaderStatus(): Any? {
        val pair = firstArg as Pair<*, *>
        var message = pair.component1() as String?
        val progress = pair.component2() as Float?
        val statusFlow = (secondArg as ContentDownloader).session.loaderStatus
        // A null status leaves everything unchanged. A null or blank message falls back to the
        // status's current message, while progress is passed as given, null included.
        val status = statusFlow.value as LoadingState?
        if (status != null) {
            if (message != null) {
                if (message.isBlank()) {
                    message = null
                }
                if (message == null) {
                    message = status.message
                }
            } else {
                message = status.message
            }
            val updated = LoadingState.copyWithDefaults(status, null, message, progress, 7)
            // The flow is written and logged only when the copy differs from the current status,
            // so repeating the same message and progress does nothing.
            if (updated != status) {
                statusFlow.value = updated
                Log.d("ExtAutoNext", "loader status message=" + updated.message + " progress=" + updated.progress)
            }
        }
        return Unit
    }

    private fun fetchAddon(): Any? {
        val repository = (firstArg as AddonManagerHolder).repository as AddonRepository
        val key = secondArg as String
        // The repository must be an AddonRepositoryImpl, because any other implementation makes
        // this cast throw ClassCastException.
        return (repository as AddonRepositoryImpl).fetch(key)
    }

    private fun closePanel(): Any? {
        (firstArg as MutableValue).value = false
        (secondArg as PanelState).update(PanelValue.Closed)
        return Unit
    }

    // True only for stored data whose version is not newer than the reference state.
    private fun isCurrentData(): Any? {
        val current = firstArg as StoreState
        // Stored data at version 3 against a reference at version 5 gives true, and at version 6
        // gives false. Any state that is not StoreData gives false.
        return if (current !is StoreData || current.version > (secondArg as StoreState).version) false else true
    }

    // Replaces the running job with a new one that takes over the previous job.
    private fun restartJob(): Any? {
        val scope = firstArg as CoroutineScope
        val slot = secondArg as JobSlot
        // The previous job is taken out of the slot, which then holds null. It is handed to the
        // new coroutine built with index 18, and that coroutine's job is passed with the slot
        // reference to a_2.p.
        val previous = slot.jobRef.getAndSet(null) as Job?
        return kotlinx.coroutines.channels.a_2.p(
            slot.jobRef,
            scope.launch(block = MultiTaskLambda(18, previous, slot, null))
        )
    }

    private fun buildCatalogTab(): Any? {
        val homeViewModel = secondArg as HomeViewModel
        // The tab is built from the sync repository in firstArg together with the home view
        // model's catalog and home states.
        return CatalogTab.build(firstArg as SyncRepository, homeViewModel.catalogState, homeViewModel.homeState, null)
    }

    private fun clearFlags(): Any? {
        val first = firstArg as MutableValue
        // The first value must hold a non-null Boolean, or the cast throws. When it is false
        // nothing is written, and when it is true both values are set to false.
        return if (!(first.value as Boolean)) {
            Unit
        } else {
            first.value = false
            (secondArg as MutableValue).value = false
            Unit
        }
    }
}
