package details

/** Which provider the details screen's "more like this" titles came from (loadMetaDetails); null in the state while there are none. */
enum class MoreLikeThisProvider { TMDB, TRAKT, IXRIVO }
