package app.player

/** The shift, in µs, a text output applies to its cues' times (PlayerViewModel.findSubtitleOffsetHolder). */
class SubtitleOffsetHolder(var offsetUs: Long)
