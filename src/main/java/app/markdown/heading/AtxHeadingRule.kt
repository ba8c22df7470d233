/*
 * Recognises ATX heading lines and emits one heading node for each. matches and produceNodes both
 * call the companion's findHeadingRange on the same position. produceNodes then scans from the
 * line's right end to find where the heading text stops before any closing hashes.
 */
package app.markdown.heading

import solver.BlockRule

import parser.ParserPosition
import parser.ParserState

import constraints.ParserConstraints

import production.IndexedEvent

import nodes.HeadingNode

public class AtxHeadingRule : BlockRule {

  override fun matches(pos: ParserPosition, constraints: ParserConstraints): Boolean {
    // Constraints are ignored, so only the line text decides.
    return findHeadingRange(pos) != null
  }

  override fun produceNodes(
    pos: ParserPosition,
    productionHolder: IndexedEvent,
    stateInfo: ParserState
  ): List<HeadingNode> {
    val headingRange = findHeadingRange(pos) ?: return listOf()
    val constraints = stateInfo.constraints
    // This holds the last hash's index, not a count: for "  ## x" the range is 2..3, which gives
    // 3.
    val level = headingRange.last

    val text = pos.text()
    var textStart = pos.offset

    // Skip trailing whitespace, then unescaped closing hashes.
    var trailingHashesStart = text.length - 1
    while (trailingHashesStart > level && text[trailingHashesStart].isWhitespace()) {
      trailingHashesStart--
    }
    // A hash preceded by a backslash is escaped, so the scan stops there.
    while (trailingHashesStart > level &&
      text[trailingHashesStart] == '#' && text[trailingHashesStart - 1] != '\\') {
      trailingHashesStart--
    }

    var textEnd = textStart + text.length
    val checkStart = trailingHashesStart + 1
    // For "# Title ##" (length 10) the scans stop at index 7, a space followed by '#', so textEnd
    // becomes offset + 8. Otherwise it stays at the line's end.
    if (checkStart < text.length && text[trailingHashesStart].isWhitespace() && text[checkStart] == '#') {
      textEnd = textStart + trailingHashesStart + 1
    }

    val headingNode = HeadingNode(
      constraints,
      productionHolder,
      headingRange,
      textEnd,
      pos.lineEndOffset()
    )

    return listOf(headingNode)
  }

  public companion object {

    // Index range of the opening hashes, or null when the line is not an ATX heading.
    internal fun findHeadingRange(pos: ParserPosition): IntRange? {
      if (pos.index == -1) return null

      val line = pos.text()
      var index = 0

      // With four leading spaces, index 3 is still a space, so the '#' check below fails.
      repeat(3) {
        if (index < line.length && line[index] == ' ') index++
      }

      if (index >= line.length || line[index] != '#') return null

      val hashCountStart = index
      repeat(6) {
        if (index < line.length && line[index] == '#') index++
      }

      // With seven hashes, index 6 lands on a '#' and the match fails. When the hashes end the
      // line, as in "#", the range is 0..0.
      if (index < line.length && line[index] != ' ' && line[index] != '\t') {
        return null
      }

      return hashCountStart..(index - 1)
    }
  }
}
