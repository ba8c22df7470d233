package app.subtitle.render

/**
 * Pairs a latch object with the [release] callback that belongs to it.
 */
class LatchRelease(val latch: Any, val release: () -> Unit)
