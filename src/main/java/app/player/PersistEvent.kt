package app.player

/**
 * Base of the player's events (seek, speed, subtitle and audio settings) that the player's onEvent handles.
 */
abstract class PersistEvent : PlaybackEvent()
