package app.serialization

/** The base of ListSingleton, the shared instance its one file makes; no member of it is called. */
abstract class BadgeFilter
