package app.subtitle

import app.player.SubtitleSyncCue

/**
 * Holds one group of reference cues; nothing here enforces a non-empty list.
 */
internal data class ReferenceTimingGroup(val members: List<SubtitleSyncCue>)
