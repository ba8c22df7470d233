package app.player

/** Shifts the audio against the video by the delay the viewer set. */
class AudioDelayProcessor
