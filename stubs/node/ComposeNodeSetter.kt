// Stand-in for a ComposeUiNode setter under an invented name: one of the named setters of node.ComposeNodeSetters.
package node

typealias ComposeNodeSetter = w2.g_2
