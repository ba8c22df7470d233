package app.bellebex

/** A provider's capability under the name BellebexProvider gives it. */
typealias BellebexCapability = LibrarySourceType
