// Stand-in for node.NodeUpdaters, an invented-package name of the ComposeUiNode.Companion setters: the same object as
// node.ComposeNodeSetters.
package node

typealias NodeUpdaters = ComposeNodeSetters
