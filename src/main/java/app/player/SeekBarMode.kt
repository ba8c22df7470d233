package app.player

/** How the player's seek bar is shown (ValueSetterLambda and ToggleAction set it back to the slider). */
enum class SeekBarMode {
    SLIDER,
}
