package streams

/** The stream services PlayerViewModel2 hands the player, under the names PlayerViewModel's constructor gives them. */
typealias YouTubeStreamResolver = stream.badge.StreamUrlResolver
typealias StreamBadgePresentation = stream.badge.StreamBadgeCache
