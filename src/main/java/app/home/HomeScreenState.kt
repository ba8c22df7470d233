package app.home

/** The home view model under the name its collectors and focus updaters give it. */
typealias HomeScreenState = HomeViewModel
