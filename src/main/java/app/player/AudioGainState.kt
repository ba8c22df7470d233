package app.player

/** The audio gain the player applies, 1.0 for none. */
class AudioGainState {
    var gain: Float = 1.0f
}
