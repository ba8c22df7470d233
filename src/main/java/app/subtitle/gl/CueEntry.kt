package app.subtitle.gl

/**
 * One anchor of PositionTracker's mode-2 queue: where a stream starts ([timeUs]) and the renderer
 * offset it came with ([offsetUs]), both in microseconds.
 */
class CueEntry(@JvmField val timeUs: Long, @JvmField val offsetUs: Long)
