package app.player

/**
 * A step of the subtitle style panel (subtitleStylePanel): the steppers, toggles, text colour
 * swatches and the reset to defaults. PlayerViewModel2.onSubtitleStyleEvent turns each into the
 * player's stored-setting event.
 */
sealed class SubtitleStyleEvent {
    object DecreaseFontSize : SubtitleStyleEvent()
    object IncreaseFontSize : SubtitleStyleEvent()
    object DecreaseHdrBrightness : SubtitleStyleEvent()
    object IncreaseHdrBrightness : SubtitleStyleEvent()
    object DecreaseBottomOffset : SubtitleStyleEvent()
    object IncreaseBottomOffset : SubtitleStyleEvent()
    object ResetDefaults : SubtitleStyleEvent()
    data class SetBold(val bold: Boolean) : SubtitleStyleEvent()
    data class SetOutlineEnabled(val enabled: Boolean) : SubtitleStyleEvent()
    data class SetTextColor(val color: Int) : SubtitleStyleEvent()
}
