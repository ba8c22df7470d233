package app.player

/** The frame preview shown while the viewer scrubs the seek bar. */
class SeekPreview
