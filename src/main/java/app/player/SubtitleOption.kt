package app.player

/**
 * One entry of the subtitle menu's option list under the name the menu's handlers use:
 * SubtitleOptionRailItem (a track inside the stream with its index, or an addon subtitle,
 * with the title, source label and meta line its card shows).
 */
typealias SubtitleOption = SubtitleOptionRailItem
