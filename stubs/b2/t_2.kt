// Stand-in for b2.t_2, the minified name of androidx.compose.ui.focus.FocusProperties (its lowered setters are members
// of the FocusProperties stand-in).
package b2

typealias t_2 = androidx.compose.ui.focus.FocusProperties
