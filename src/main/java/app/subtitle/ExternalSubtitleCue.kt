package app.subtitle

/** A parsed sidecar cue under the name CachedParsedSubtitle gives it. */
typealias ExternalSubtitleCue = app.player.SubtitleSyncCue
