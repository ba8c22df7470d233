// Stand-in for androidx.lifecycle.x_2, the minified name of androidx.lifecycle.LifecycleOwner (lifecycle-common): the same type.
package androidx.lifecycle

typealias x_2 = LifecycleOwner
