// Only a frame for kinds of app.di.SelectionCallback (SelectionCallback.kt) moved aside unchanged: they need
// classes that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.di

import app.library2.LibraryOption
import app.library2.SortOption

internal fun SelectionCallback.invokePending(p1: Any?) {
        when (kind) {
            else -> {
                val option = p1 as LibraryOption
                items.firstOrNull { (it as SortOption).key == option.value }?.let(callback)
            }
        }
}
