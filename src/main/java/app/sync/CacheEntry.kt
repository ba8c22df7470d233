/*
 * Holds ratings keyed by string, plus an expiry time in milliseconds.
 */
package app.sync

public data class CacheEntry(
  public val ratings: Map<String, Double>,
  public val expiresAtMs: Long,
)
