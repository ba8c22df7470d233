package app.subtitle

/** A reference cue of the auto-sync under the name ReferenceTimingGroup gives it. */
typealias ReferenceCueData = app.player.SubtitleSyncCue
