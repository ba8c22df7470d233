package mediabrowser

/** The media source under the name MediaSourceSerializer gives it. */
internal typealias MediaSource2 = MediaSource
