package app.core

/** Which held-key scroll is running: none, or a vertical fling started by d-pad up/down repeats. */
enum class KeyState {
    None,
    Vertical,
}
