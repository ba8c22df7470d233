package app.player

import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import java.util.Locale

/** What the track lists of PlayerListener.onTracksChanged are read and applied through. */
object FormatUtils {
    /** HDR: a PQ (HDR10) or HLG transfer, or Dolby Vision. */
    fun isHdrFormat(format: Format): Boolean =
        format.colorInfo?.colorTransfer == C.COLOR_TRANSFER_ST2084 ||
            format.colorInfo?.colorTransfer == C.COLOR_TRANSFER_HLG ||
            format.sampleMimeType == MimeTypes.VIDEO_DOLBY_VISION

    /**
     * The position in [tracks] of the first track in one of [languages] (tried in order), or -1.
     * With [forcedOnly] only forced tracks count; otherwise a full track is taken before a forced
     * one. Where [preferredName] is given, a track of that name wins within its language; with
     * [anyIfNone] a list without a match gives its first track.
     */
    fun findSubtitleIndex(
        viewModel: PlayerViewModel,
        tracks: List<TrackInfo>,
        languages: List<String>,
        forcedOnly: Boolean,
        anyIfNone: Boolean,
        preferredName: String?,
    ): Int {
        for (language in languages) {
            val matching = tracks.withIndex().filter { (_, track) -> sameLanguage(track.language, language) }
                .filter { (_, track) -> !forcedOnly || track.isForced }
                .sortedBy { (_, track) -> if (track.isForced) 1 else 0 }
            val named = preferredName?.let { name -> matching.firstOrNull { (_, track) -> track.name.equals(name, ignoreCase = true) } }
            (named ?: matching.firstOrNull())?.let { return it.index }
        }
        viewModel.logTrackDebug("subtitle-language-miss", "languages=$languages trackCount=${tracks.size}")
        return if (anyIfNone && tracks.isNotEmpty()) 0 else -1
    }

    /** The audio track playing, as the state lists it; null before the tracks are known. */
    fun selectedTrack(state: PlayerUiState): TrackInfo? = state.audioTracks.firstOrNull { it.index == state.selectedAudioIndex }

    /** Whether [track] is among the player's audio tracks now. */
    fun isTrackAvailable(viewModel: PlayerViewModel, track: TrackInfo): Boolean = viewModel.audioTracks.contains(track)

    fun trackLanguage(track: TrackInfo): String? = track.language

    /** The audio track the viewer picked and the player is still to switch to, where it is in [tracks]. */
    fun preferredAudioIndex(viewModel: PlayerViewModel, tracks: List<TrackInfo>): Int? =
        viewModel.pendingAudioTrackIndex?.takeIf { index -> tracks.any { it.index == index } }

    fun describeSelection(selection: SubtitleSelection): String = when (selection) {
        is EmbeddedSubtitleSelection -> "embedded(lang=${selection.preference.language} name=${selection.preference.name} id=${selection.preference.trackId})"
        is AddonSubtitleSelection -> "addon(id=${selection.id} lang=${selection.lang} addon=${selection.addonName})"
    }

    /** Keeps the lists the player holds now on the view model, for the code that reads them there. */
    fun syncTrackLists(viewModel: PlayerViewModel, audioTracks: List<TrackInfo>, subtitleTracks: List<TrackInfo>) {
        viewModel.audioTracks = audioTracks
        viewModel.subtitleTracks = subtitleTracks
    }

    /**
     * Switches the player to the audio track the viewer picked (its position among the audio
     * tracks of all groups), once the player holds it; the pick is then done.
     */
    fun applyPendingTrackSelection(viewModel: PlayerViewModel) {
        val pending = viewModel.pendingAudioTrackIndex ?: return
        val player = viewModel.player ?: return
        var position = 0
        for (group in player.currentTracks.groups) {
            if (group.type != C.TRACK_TYPE_AUDIO) continue
            if (pending < position + group.length) {
                viewModel.pendingAudioTrackIndex = null
                if (group.isTrackSelected(pending - position)) return
                player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                    .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, pending - position))
                    .build()
                return
            }
            position += group.length
        }
    }

    /** Logs each group the player holds: its type, size and selected tracks. */
    fun inspectTracks(viewModel: PlayerViewModel, tracks: Tracks) {
        tracks.groups.forEachIndexed { index, group ->
            val selected = (0 until group.length).filter { group.isTrackSelected(it) }
            viewModel.logTrackDebug("exo-group", "index=$index type=${TelemetryFields.trackTypeLabel(group.type)} length=${group.length} selected=$selected")
        }
        if (tracks.groups.isEmpty()) Log.d("PlayerViewModel", "TRACKS: none")
    }

    // "en", "eng" and "en-US" are one language; a code that names no language matches itself alone.
    private fun sameLanguage(trackLanguage: String?, language: String): Boolean {
        if (trackLanguage == null) return false
        if (trackLanguage.equals(language, ignoreCase = true)) return true
        return iso3(trackLanguage)?.let { it == iso3(language) } == true
    }

    private fun iso3(code: String): String? =
        runCatching { Locale.forLanguageTag(code.replace('_', '-')).isO3Language }.getOrNull()?.takeIf { it.isNotEmpty() }
}
