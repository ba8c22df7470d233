package indexing

/** Collects entry positions from several index lookups; [indexes] gives each once, in ascending order. */
class IndexedEvent(capacity: Int) {
    private var values = IntArray(maxOf(capacity, 1))
    private var size = 0

    fun addAll(indexes: IntArray) {
        if (size + indexes.size > values.size) values = values.copyOf(maxOf(values.size * 2, size + indexes.size))
        indexes.copyInto(values, size)
        size += indexes.size
    }

    fun indexes(): IntArray = values.copyOf(size).distinct().sorted().toIntArray()
}
