/*
 * Packs sources and both status maps into a Triple, ignoring p.
 */
package app.sync

public suspend fun TripleCombinerLambda(
  sources: List<Int>,
  thText: Map<Int, Status>,
  pcwText: Map<Int, Status>,
  p: Long,
): Any? =Triple(sources, thText, pcwText)
