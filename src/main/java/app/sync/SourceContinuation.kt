/*
 * Returns ContentRepository2.resolveContent called with all four arguments null.
 */
package app.sync

public suspend fun SourceContinuation(
  repo: ContentRepository2,
): Any? = repo.resolveContent(null, null, null, null)
