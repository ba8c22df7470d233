/*
 * Keys writers by provider id and throws at construction if two writers share one.
 */
package app.tracking


class TrackingWriterRegistry(
    writers: Set<TrackingWriter>
) {
    private val writersById = writers.associateBy { it.providerId }

    /** The writers, one per provider. */
    val writers: Collection<TrackingWriter> get() = writersById.values

    init {
        require(writersById.size == writers.size)
    }
}
