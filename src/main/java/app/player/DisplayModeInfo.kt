package app.player

/** The display mode frame-rate matching switched to, as the player shows it: its refresh rate and resolution. */
data class DisplayModeInfo(val refreshRate: Float, val width: Int, val height: Int)
