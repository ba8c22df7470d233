package domain

/** The repositories the player's view models take, under the names their constructors give them. */
typealias WatchProgressRepository = app.sync.WatchProgressRepository2
typealias WatchProgressSource = app.sync.WatchProgressRepository2
typealias MetaRepository = app.sync.MetaRepository
typealias MetaSource = app.sync.MetaRepository
