/*
 * Key for one title lookup on a connection; equal only when connection id, media kind and query
 * all match.
 */
package app.sync5

data class LookupKey(
    val connectionId: String,
    val kind: ServerMediaKind,
    val query: ServerTitleQuery
)
