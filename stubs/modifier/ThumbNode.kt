// Stand-in for modifier.ThumbNode, the name app/graphics gives Compose's Modifier.Node: the base of a modifier's node.
package modifier

abstract class ThumbNode
