// Stand-in for rc.LabeledNode, a minified library format-pattern tree: an optional part, shown as label when left out.
package rc

class LabeledNode(val label: String, val body: PatternNode) : SequenceElement
