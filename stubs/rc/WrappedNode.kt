// Stand-in for rc.WrappedNode, a minified library format-pattern tree: one node wrapped by a modifier.
package rc

class WrappedNode(val inner: PatternNode) : SequenceElement
