// Stand-in for rc.EmptyNode, a minified library format-pattern tree: a node that holds no literal.
package rc

object EmptyNode : SequenceElement
