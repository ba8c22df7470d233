package app.home

/** An event the home screen sends to [HomeViewModel.onEvent]. */
abstract class HomeEvent
