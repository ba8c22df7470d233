// Stand-in for rc.SequenceNode, a minified library format-pattern tree: elements one after another.
package rc

class SequenceNode(val elements: List<SequenceElement>) : PatternNode
