/*
 * Returns CacheManager.resolveTraktId called with all three arguments null.
 */
package app.sync

public suspend fun PipelineContinuation(
  title: CacheManager,
): Any? =title.resolveTraktId(null, null, null)
