package app.sync

class IntervalContinuation(val owner: DetailLoader) {
    var savedC: Any? = null; var savedE: Any? = null; var interval: Long = 0
    /**
     * On resume, only the sign bit is added, and the owner gets zero placeholder arguments.
     */
    var label: Int = 0
    // Stores the result and flags the continuation as resumed before re-entering the owner
    operator fun invoke(value: Any?): Any? { savedE = value; label = label or Int.MIN_VALUE; return owner.awaitInterval(null, 0L, 0L, this) }
}
