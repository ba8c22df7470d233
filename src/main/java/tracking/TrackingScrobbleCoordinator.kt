package tracking

/** The scrobble coordinator under the name PlayerViewModel's constructor gives it. */
typealias TrackingScrobbleCoordinator = app.tracking.ScrobbleCoordinator
