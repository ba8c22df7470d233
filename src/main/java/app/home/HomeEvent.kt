package app.home

/** An event the home screen sends to [HomeViewModel.onEvent]. */
abstract class HomeEvent

/** The name app.home.OnLoadMoreCatalog gives the same event type. */
typealias HomeGridMenu = HomeEvent
