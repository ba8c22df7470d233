package bellebex

/** The Bellebex stream resolver under the name PlayerViewModel's constructor gives it. */
typealias DirectBellebexResolver = app.bellebex.BellebexStreamResolver
