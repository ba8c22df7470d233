package app.library

/**
 * Base of the navigation route objects (Detail, CatalogSeeAll, TmdbEntityUrls).
 */
abstract class PreferenceKeys
