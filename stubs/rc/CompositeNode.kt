// Stand-in for rc.CompositeNode, a minified library format-pattern tree: a main node with its alternatives.
package rc

class CompositeNode(val head: PatternNode, val rest: List<PatternNode>) : SequenceElement
