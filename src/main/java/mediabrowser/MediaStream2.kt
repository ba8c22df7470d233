package mediabrowser

/** The media stream under the name MediaSourceSerializer gives it. */
internal typealias MediaStream2 = MediaStream
