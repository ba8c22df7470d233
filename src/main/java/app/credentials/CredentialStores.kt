package app.credentials

/**
 * A fixed set of injected services of one kind (the per-profile credential stores, or the
 * tracking providers), kept in the order they were given.
 */
class CredentialStores<T>(items: Collection<T>) : Set<T> by LinkedHashSet(items) {
}
