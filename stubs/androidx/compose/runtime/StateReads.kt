// Stand-in for the snapshot observers of androidx.compose.runtime: tracks which states a block reads and a write counter
// that snapshotFlow and derivedStateOf wait on.
package androidx.compose.runtime

import kotlinx.coroutines.flow.MutableStateFlow

object StateReads {
    private var reads: MutableSet<Any>? = null

    /** Bumped on every state write. */
    val writes = MutableStateFlow(0L)

    fun record(state: Any) {
        reads?.add(state)
    }

    fun written() {
        writes.value = writes.value + 1
    }

    /** Runs [block] and returns its result and the states it read. */
    fun <T> observe(block: () -> T): Pair<T, Set<Any>> {
        val saved = reads
        val set = HashSet<Any>()
        reads = set
        try {
            return block() to set
        } finally {
            reads = saved
            saved?.addAll(set)
        }
    }
}
