// Stand-in for rc.PatternNode, a minified library format-pattern tree: a node of a parsed pattern.
package rc

sealed interface PatternNode
