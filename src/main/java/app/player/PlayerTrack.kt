package app.player

/** A track of the playing stream as the player lists it (an internal subtitle track picked: InternalTrack): TrackInfo. */
typealias PlayerTrack = TrackInfo
