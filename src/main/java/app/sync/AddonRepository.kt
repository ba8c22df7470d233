package app.sync

/** The addon repository under the name HomeStateCollector, CollectionsLoadLambda and AutoNextLoader import. */
typealias AddonRepository = app.data.sync.AddonRepository
