package app.player

/** Answers the media session's transport commands for the player. */
class MediaSessionCallback
