package app.sync5

/**
 * Two targets are equal only when both item and media source id match.
 */
data class ServerPlaybackTarget(
    val item: ServerItemId,
    val mediaSourceId: String?,
) {
    /** Item key joined with the media source id; a missing source id leaves the part after ':' empty. */
    val key: String get() = "${item.key()}:${mediaSourceId ?: ""}"
}
