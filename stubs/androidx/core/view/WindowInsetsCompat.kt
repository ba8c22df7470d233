// Stand-in for androidx.core.view.WindowInsetsCompat (androidx.core, not served): wraps the framework WindowInsets.
package androidx.core.view

import android.graphics.Insets
import android.view.WindowInsets

class WindowInsetsCompat(private val insets: WindowInsets) {
    fun isVisible(typeMask: Int): Boolean = insets.isVisible(typeMask)

    fun getInsets(typeMask: Int): Insets = insets.getInsets(typeMask)

    object Type {
        @JvmStatic
        fun ime(): Int = WindowInsets.Type.ime()
    }
}
