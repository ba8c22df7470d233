package app.player

/** Which part of the subtitle selection overlay holds the focus: the option list or the style rail. */
enum class SubtitleFocusZone {
    OPTION,
    STYLE,
}
