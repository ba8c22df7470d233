package cloud

/** The cloud library's progress store under the name PlayerViewModel's constructor gives it. */
typealias CloudPlaybackProgressStore = app.welvelix.PlaybackProgressStore
