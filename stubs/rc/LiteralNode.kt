// Stand-in for rc.LiteralNode, a minified library format-pattern tree: a literal value.
package rc

class LiteralNode(val value: Any?) : SequenceElement
