package app.player

/** What the scrobbler last sent for the current title. */
class ScrobbleState
