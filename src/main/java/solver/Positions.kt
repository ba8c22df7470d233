/*
 * Holds line-walking helpers over parser positions. findAnchor moves forward to a line with a
 * non-space character, and countMatches counts a run of lines that pass a constraint check, with a
 * cap on the count.
 */
package solver

import app.ixrivo.ParserException
import wd.ParserPosition
import xd.ParserConstraints

fun findAnchor(pos: ParserPosition, depth: Int): ParserPosition? {
    var anchorPos = pos
    // Moves depth-1 lines first, so a depth of 3 skips two lines, and a depth of 1 or less skips
    // none; running out of lines gives null.
    repeat(depth - 1) { anchorPos = anchorPos.nextLine() ?: return null }
    while (anchorPos.firstNonSpace() == null) {
        anchorPos = anchorPos.nextLine() ?: return null
    }
    return anchorPos
}

fun countMatches(pos: ParserPosition, constraints: ParserConstraints): Int {
    // Only positions whose typeStart is -1 are accepted; any other value throws ParserException.
    if (pos.typeStart != -1) {
        throw ParserException("", 0)
    }
    val isMatch = d3.g_2(constraints, 9)
    var count = 1
    var chainPos = pos
    // counts at most 4 following lines that pass the check
    while (isMatch.invoke(chainPos) as Boolean) {
        chainPos = chainPos.nextLine() ?: break
        count += 1
        // Counting starts at 1 for pos itself and stops at 5, so a long run of matching lines
        // gives 5, while a failed first check still returns 1.
        if (count > 4) break
    }
    return count
}
