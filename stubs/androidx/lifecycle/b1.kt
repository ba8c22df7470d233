// Stand-in for androidx.lifecycle.b1, a minified name of androidx.lifecycle.ViewModel: the same type.
package androidx.lifecycle

typealias b1 = ViewModel
