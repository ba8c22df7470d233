package mediabrowser

/** A media source of a PlaybackInfo answer under the name PlaybackInfoResult gives it. */
internal typealias MediaSourceInfo = MediaSource
