package app.player

/** Which list of the subtitle menu holds focus: the languages or the options of one language. */
enum class SubtitleMenuFocus {
    LANGUAGE,
    OPTION,
}
