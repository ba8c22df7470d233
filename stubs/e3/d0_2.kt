// Stand-in for e3.d0_2, the minified name of androidx.compose.ui.semantics.SemanticsPropertyReceiver.
package e3

typealias d0_2 = androidx.compose.ui.semantics.SemanticsPropertyReceiver
