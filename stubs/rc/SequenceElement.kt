// Stand-in for rc.SequenceElement, a minified library format-pattern tree: a node that may stand in a sequence.
package rc

sealed interface SequenceElement : PatternNode
