/*
 * Runs one of several small suspend tasks picked by an integer case id, each working on values
 * captured when the object was built. The tasks for cases 3, 4, 5 and 6 write to a
 * PreferencesEditor passed into run as its input. Case 9 ignores its input and works only from the
 * captured values, and case 14 does the same. Each branch casts the captured values to the types
 * its task needs, so a caller must build the object with values in exactly the slots and types its
 * case expects, or the cast throws ClassCastException.
 */
package app.sync

import android.content.Context
import android.widget.Toast
import app.update.UpdateUiState
import okhttp3.OkHttpClient
import playback.HashResult
import playback.fetchContentLength
import playback.sampleStreamBytes
import com.sysalin.tv.data.local.CollectionsStore
import com.sysalin.tv.data.local.PinRepository
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.data.local.SwitchLambda
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.UserProfile
import json.DvDebugFormatter
import playback.LastPlaybackDiagnostics
import v4.PreferencesEditor

/**
 * Suspend block that runs one of several tasks; [caseId] selects which one. Tasks 3-6, 9 and 14 are built
 * (3 is CollectionsStore.saveCollections's write, 4 PlayerSettingsDataStore.saveLastPlaybackDiagnostics's,
 * 5 ProfileManager.syncCredentials's, 6 PinRepository.setAllPinStates's, 9 a stream's OpenSubtitles hash, for
 * PlayerViewModel.fetchAddonSubtitles, 14 the shell's update feedback toast, shell.AppUpdateHost); the others, and the home pass of the
 * last branch, stand in left-out TaskContinuationPending.kt.
 */
class TaskContinuation(
    internal val caseId: Int,
    /** Value captured at creation; tasks 9, 10, 11, 13, 14 and 15 read it instead of the receiver. */
    internal val scope: Any?,
    internal val first: Any?,
    internal val second: Any?,
) {
    /**
     * Returns Unit for the write and toast tasks and a HashResult or null for the hash task, so
     * callers must know which case they built to use the result.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun run(input: Any?): Any? = when (caseId) {
        3 -> {
            val store = second as CollectionsStore
            val key = store.collectionsKey
            val prefs = input as PreferencesEditor
            val entries = first as List<Collection>
            // An empty list deletes the key instead of storing an empty JSON array, so a later
            // read finds no entry rather than an empty one.
            if (entries.isEmpty()) {
                prefs.remove(key)
            } else {
                // The store keeps the collections themselves as its JSON array (no separate stored form).
                prefs.set(key, store.toJson(entries))
            }
            Unit
        }
        4 -> {
            val prefs = input as PreferencesEditor
            val key = (first as PlayerSettingsDataStore).lastPlaybackDiagnosticsKey
            val diagnostics = second as LastPlaybackDiagnostics
            // Fields are written one by one into the formatter, and its toString output becomes
            // the single stored string. Adding a diagnostics field means adding a put call here,
            // or that field is silently left out of the saved record.
            val writer = DvDebugFormatter()
            writer.putLong(diagnostics.timestampMs, "timestampMs")
            writer.putValue(diagnostics.host, "host")
            // Nullable fields are written as DvDebugFormatter.NULL rather than skipped, so every
            // key is always present in the output.
            writer.putValue(diagnostics.streamUrl ?: DvDebugFormatter.NULL, "streamUrl")
            writer.putValue(diagnostics.headersJson ?: DvDebugFormatter.NULL, "headersJson")
            writer.putInt(diagnostics.videoBitrate, "videoBitrate")
            writer.putLong(diagnostics.durationMs, "durationMs")
            // putBoolean takes the key first, while putLong, putInt and putValue take the value
            // first.
            writer.putBoolean("hdrCapsKnown", diagnostics.hdrCapsKnown)
            writer.putBoolean("displayDv", diagnostics.displayDv)
            writer.putBoolean("displayHdr10", diagnostics.displayHdr10)
            writer.putBoolean("displayHdr10Plus", diagnostics.displayHdr10Plus)
            writer.putBoolean("codecDv7Supported", diagnostics.codecDv7Supported)
            writer.putValue(diagnostics.dv81DecoderName ?: DvDebugFormatter.NULL, "dv81DecoderName")
            writer.putBoolean("bridgeReady", diagnostics.bridgeReady)
            writer.putValue(diagnostics.bridgeVersion ?: DvDebugFormatter.NULL, "bridgeVersion")
            writer.putValue(diagnostics.bridgeReason ?: DvDebugFormatter.NULL, "bridgeReason")
            writer.putValue(diagnostics.dv7ModeRequested, "dv7ModeRequested")
            writer.putValue(diagnostics.dv7ModeEffective, "dv7ModeEffective")
            writer.putValue(diagnostics.dv7AutoDecision ?: DvDebugFormatter.NULL, "dv7AutoDecision")
            writer.putBoolean("bufferEngineEnabled", diagnostics.bufferEngineEnabled)
            writer.putBoolean("parallelNetworkEnabled", diagnostics.parallelNetworkEnabled)
            writer.putValue(diagnostics.vodCacheState, "vodCacheState")
            writer.putValue(diagnostics.vodCacheStats, "vodCacheStats")
            writer.putLong(diagnostics.firstFrameMs, "firstFrameMs")
            writer.putInt(diagnostics.dv7DoviCalls, "dv7DoviCalls")
            writer.putInt(diagnostics.dv7DoviSuccess, "dv7DoviSuccess")
            writer.putInt(diagnostics.dv7DoviSignalRewrites, "dv7DoviSignalRewrites")
            writer.putValue(diagnostics.dvSourceProfile ?: DvDebugFormatter.NULL, "dvSourceProfile")
            writer.putLong(diagnostics.dvConvertEndedAtMs, "dvConvertEndedAtMs")
            writer.putValue(diagnostics.videoResolution ?: DvDebugFormatter.NULL, "videoResolution")
            writer.putValue(diagnostics.videoCodec ?: DvDebugFormatter.NULL, "videoCodec")
            writer.putValue(diagnostics.videoHdrType ?: DvDebugFormatter.NULL, "videoHdrType")
            writer.putInt(diagnostics.rebufferCount, "rebufferCount")
            writer.putLong(diagnostics.rebufferTotalMs, "rebufferTotalMs")
            writer.putValue(diagnostics.result, "result")
            prefs.set(key, writer.toString())
            Unit
        }
        5 -> {
            val prefs = input as PreferencesEditor
            val list = first as List<UserProfile>
            val store = second as ProfileDataStore
            // Profiles are normalized before they are serialized, so what is stored is the
            // normalized list, and the active-id check below also runs against that list.
            val profiles = store.normalizeProfiles(list)
            prefs.set(store.profilesKey, ProfileDataStore.serializeProfiles(store, profiles))
            // A missing active id is treated as 1. If no profile has id 1, the set below still
            // stores 1.
            val activeId = prefs.get(store.activeProfileIdKey) ?: 1
            // Fall back to profile 1 when the active profile no longer exists.
            if (profiles.none { it.id == activeId }) {
                prefs.set(store.activeProfileIdKey, 1)
            }
            Unit
        }
        6 -> {
            val prefs = input as PreferencesEditor
            val repository = first as PinRepository
            val pins = second as Map<*, *>
            // Each map entry is turned into text by the SwitchLambda transform and the results are
            // joined with commas into one stored string.
            prefs.set(repository.pinEnabledKey, pins.entries.joinToString(",", transform = SwitchLambda(0) as (Map.Entry<*, *>) -> CharSequence))
            Unit
        }
        9 -> {
            val client = second as OkHttpClient
            val headers = first as Map<String, String>
            val url = scope as String
            try {
                val length = fetchContentLength(url, headers, client)
                // A length of at least 131072 (2 × 65536) is needed for the head and tail samples
                // to fit. An unknown length or a shorter stream returns null. For example, a
                // length of 200000 reads 64 KiB from offset 0 and 64 KiB from offset 134464. At
                // exactly 131072 the tail sample starts at 65536, right where the head sample
                // ends.
                if (length != null && length >= 131072L) {
                    // Size plus the checksums of the first and last 64 KiB.
                    val hash = length
                        .plus(sampleStreamBytes(url, headers, 0L, client))
                        .plus(sampleStreamBytes(url, headers, length - 65536L, client))
                    // The Long sum may wrap on overflow, and %016x prints it as 16 hex digits, so
                    // a negative sum shows as its two's-complement bits. The length is returned
                    // alongside the hash.
                    HashResult(String.format("%016x", hash), length)
                } else {
                    null
                }
            } catch (_: Exception) {
                null
            }
        }
        14 -> {
            val updateState = scope as UpdateUiState
            val context = first as Context
            val onDismiss = second as () -> Unit
            val message = updateState.feedbackMessage
            // Nothing happens when there is no feedback message. When there is one, the toast is
            // shown first and then onDismiss is called, so the caller can clear the message once
            // it has been displayed.
            if (message != null) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                onDismiss()
            }
            Unit
        }
        else -> TODO("TaskContinuation task $caseId: see TaskContinuationPending.kt")
    }
}
