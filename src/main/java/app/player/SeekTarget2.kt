package app.player

/** The seek bar position to show, and the subtitle snapshot version it is held for (null: not held). */
data class SeekTarget2(val position: Float, val version: Long?)
