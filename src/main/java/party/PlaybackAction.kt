package party

/** What another member did to playback, for the notice shown to the others. */
enum class PlaybackAction { Paused, Resumed, Speed, Seeked }
