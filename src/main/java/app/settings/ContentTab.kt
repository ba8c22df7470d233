package app.settings

/** The supporters page's tabs, in the order their lists load (supporters, sponsors, contributors). */
enum class ContentTab {
    Supporters,
    Sponsors,
    Contributors
}
