package app.player

/** The audio track language and name the viewer chose, kept for the next title. */
class AudioTrackPreference
