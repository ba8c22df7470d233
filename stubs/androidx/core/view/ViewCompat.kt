// Stand-in for androidx.core.view.ViewCompat (androidx.core, not served): hands on to the framework View.
package androidx.core.view

import android.view.View

object ViewCompat {
    /** The insets the window last dispatched to [view]'s root, or null before it is attached. */
    @JvmStatic
    fun getRootWindowInsets(view: View): WindowInsetsCompat? = view.rootWindowInsets?.let(::WindowInsetsCompat)
}
