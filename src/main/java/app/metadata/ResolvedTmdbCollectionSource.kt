package app.metadata

/** A TMDB source resolved to one entity; [Kind] tells the studio lookups apart. */
class ResolvedTmdbCollectionSource private constructor() {
    enum class Kind {
        COMPANY,
        NETWORK,
    }
}
