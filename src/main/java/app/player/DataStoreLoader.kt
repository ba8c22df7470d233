package app.player

import app.ixrivo.IxrivoLibraryEntry

/**
 * A key selector picked by [kind]. Kinds 27 to 29 are the sort keys of the Ixrivo library
 * (app.ixrivo.ListMergeKt's order): media kind, then title, then the stable external id.
 */
class DataStoreLoader(val kind: Int) : (Any?) -> Comparable<*>? {
    override fun invoke(value: Any?): Comparable<*>? {
        val entry = value as IxrivoLibraryEntry
        return when (kind) {
            27 -> entry.mediaType
            28 -> entry.movieOrShow?.title
            else -> entry.resolveExternalId()
        }
    }
}
