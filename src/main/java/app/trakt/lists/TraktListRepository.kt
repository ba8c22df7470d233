package app.trakt.lists

/** Public Trakt lists for collection sources (the collections editor's Trakt lookups), through [api]. */
class TraktListRepository(val api: TraktListApi)
