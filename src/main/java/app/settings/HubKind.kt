package app.settings

/** The page the integrations section shows; Hub is its overview of the integrations. */
enum class HubKind {
    Hub,
}
