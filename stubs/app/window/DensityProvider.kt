// Stand-in for app.window.DensityProvider, the name the app's copy of androidx.window gives its density helper: the
// density of a context's window.
package app.window

import android.content.ContextWrapper

interface DensityProvider {
    fun density(context: ContextWrapper): Float
}
