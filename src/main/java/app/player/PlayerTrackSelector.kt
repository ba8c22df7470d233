package app.player

/** Chooses the audio, video and subtitle tracks the player plays. */
class PlayerTrackSelector
