// Stand-in for a node block handed to the lowered Updater (reconcile's argument) under an invented name.
package node

typealias ComposeNode = w2.g_2
