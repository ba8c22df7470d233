package app.ixrivo

/** What an Ixrivo sync request fetches; [type] is the one media type it is limited to, or null. */
sealed interface IxrivoTarget {
    val type: IxrivoMediaType?
}
