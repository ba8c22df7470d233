package repository

/** The Trakt episode mapping under the name PlayerViewModel's constructor gives it. */
typealias TraktEpisodeMappingService = app.sync.TraktEpisodeMapService
