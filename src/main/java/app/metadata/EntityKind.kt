package app.metadata

/** The kind of TMDB entity a browse screen lists titles of: a production company or a TV network. */
enum class EntityKind {
    COMPANY,
    NETWORK,
}
