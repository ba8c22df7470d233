// Stand-in for semantics.SemanticsScope, an invented-package name of androidx.compose.ui.semantics'
// SemanticsPropertyReceiver: the same type.
package semantics

typealias SemanticsScope = androidx.compose.ui.semantics.SemanticsPropertyReceiver
