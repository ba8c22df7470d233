package app.events

/** A value with the index it belongs to (the library's source key: profile id and source mode); Kotlin's IndexedValue. */
typealias IndexedEvent<T> = IndexedValue<T>
