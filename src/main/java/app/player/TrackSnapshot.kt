package app.player

/** The audio and subtitle tracks chosen before a source switch, restored after it. */
class TrackSnapshot
