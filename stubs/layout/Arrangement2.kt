// Stand-in for layout.Arrangement2, an invented-package name of the Arrangement object: the same object as
// layout.Arrangement.
package layout

typealias Arrangement2 = Arrangement
