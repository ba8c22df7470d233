package app.privavia

/**
 * One ordering of journal entries, picked by [kind]: 3 (the incremental sync's) lists the oldest
 * journaled first, so a later change of a record wins; equal times keep the page's order.
 */
internal class JournalComparators(private val kind: Int) : Comparator<PrivaViaJournalEntry> {
    override fun compare(a: PrivaViaJournalEntry, b: PrivaViaJournalEntry): Int = when (kind) {
        3 -> compareValues(parseInstant(a.journaledAt), parseInstant(b.journaledAt))
        else -> throw IllegalArgumentException("No ordering for kind $kind")
    }
}
