// Stand-in for layout.CardScope, an invented-package name of the scope a card's content runs in: the card's column
// (androidx.compose.foundation.layout.ColumnScope), so a settings card's content scope is one.
package layout

typealias CardScope = androidx.compose.foundation.layout.ColumnScope
