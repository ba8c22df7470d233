/*
 * Serves as the abstract base for a search over parser positions, bound to one constraint set and
 * one marker. Subclasses supply stepping, matching, completion, the result type and depth. A step
 * returns a CancelPolicy, which callers may keep in currentPolicy. applyAction closes the marker
 * with the subclass's result type and reports whether any action was taken.
 */
package solver

import org.intellij.markdown.IElementType as ParseResult
import org.intellij.markdown.parser.LookaheadText.Position as ParserPosition
import org.intellij.markdown.parser.ProductionHolder.Marker as IndexedEvent
import org.intellij.markdown.parser.constraints.MarkdownConstraints as ParserConstraints
import org.intellij.markdown.parser.markerblocks.MarkerBlock.ClosingAction as PolicyAction

abstract class ConstraintSearch(
    val constraints: ParserConstraints,
    val marker: IndexedEvent,
) {
    /**
     * Starts at -2, and only subclasses give its values a meaning.
     */
    var state : Int = -2
    var currentPolicy : CancelPolicy? = null

    /**
     * Given the current position and constraints, this returns the policy whose actions decide how
     * children, self and the event are handled.
     */
    abstract fun step(curPosition: ParserPosition, currentConstraints: ParserConstraints): CancelPolicy
    abstract fun matches(curPosition: ParserPosition): Boolean
    abstract fun isFinished(): Boolean
    // DEFAULT is applied as DONE; returns false only for NOTHING
    fun applyAction(action: PolicyAction): Boolean {
        val realAction = if (action == PolicyAction.DEFAULT) PolicyAction.DONE else action
        // getResult is called and doAction runs for every action, including NOTHING.
        realAction.doAction(marker, getResult())
        return realAction != PolicyAction.NOTHING
    }
    abstract fun getResult() : ParseResult
    abstract fun computeDepth(pos: ParserPosition): Int
}
