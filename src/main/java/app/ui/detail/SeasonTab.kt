package app.ui.detail

/** The tab shown under a series' seasons. */
enum class SeasonTab {
    EPISODES,
}
