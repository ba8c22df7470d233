// Stand-in for app.semantics.SemanticsScope, an invented name of androidx.compose.ui.semantics.SemanticsPropertyReceiver (one type with it).
package app.semantics

typealias SemanticsScope = androidx.compose.ui.semantics.SemanticsPropertyReceiver
