package app.home

/**
 * One entry of the home feed's row list: a hero, a catalog row, a collection, a divider or a
 * see-all tile.
 */
abstract class HomeRowItem

/*
 * The names app.ui.detail.MetaMappingLambda gives the same home feed entries (its row keys
 * "hero", "divider", "content", "see_all", "collection_header", "collection_folder").
 */
typealias HomeListItem = HomeRowItem
typealias HeroItem = Hero
typealias DividerItem = SectionDivider
typealias ContentItem = ContentRow
typealias SeeAllItem = SeeAll
typealias CollectionHeaderItem = CollectionHeader
typealias CollectionFolderItem = CollectionFolderEntry

/** The episode video that MetaMappingLambda variant 7 reads the thumbnail of. */
typealias EpisodeVideo = com.sysalin.tv.domain.model.Video
