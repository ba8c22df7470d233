package app.tracking


class TrackingWriterRegistry(
    writers: Set<TrackingWriter>
) {
    private val writersById = writers.associateBy { it.providerId }

    init {
        // A shared providerId would make one writer replace another in the map, so construction
        // fails.
        require(writersById.size == writers.size)
    }
}
