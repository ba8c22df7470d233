package stream.badge

/** Where stream badges sit on a stream card; stored by name in the badge settings. */
enum class BadgePlacement {
    TOP,
    BOTTOM,
}
