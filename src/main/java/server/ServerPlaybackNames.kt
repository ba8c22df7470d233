package server

/** The media-server services PlayerViewModel2 hands the player, under the names the player's constructors give them. */
typealias ServerPlayback = app.sync5.PlaybackManager
typealias ServerStreams = app.sync5.StreamResolver
typealias StreamResolver = app.sync5.StreamResolver
