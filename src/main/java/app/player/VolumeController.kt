package app.player

/** Controls the device volume from the player's keys. */
class VolumeController
