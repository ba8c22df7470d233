// Stand-in for e3.SemanticsScope, an invented-package name of androidx.compose.ui.semantics.SemanticsPropertyReceiver.
package e3

typealias SemanticsScope = androidx.compose.ui.semantics.SemanticsPropertyReceiver
