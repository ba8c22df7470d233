package app.player

/**
 * Base of every event the player screen hands to PlayerViewModel2.onEvent (track, subtitle and
 * audio choices); the persisted settings events extend it through PersistEvent.
 */
abstract class PlaybackEvent
