// Stand-in for text.LabelItem, an invented name of the text context-menu item o0.d_2: the same type.
package text

typealias LabelItem = o0.d_2
