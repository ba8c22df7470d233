// Stand-in for app.library.CommonHelpers, library statics merged into one minified class: the text selection handle
// composable (androidx.compose.foundation) and the entry-point lookup (Hilt, handed on to the real hilt-core).
package app.library

import android.app.Application
import androidx.compose.ui.Modifier
import app.ui.effects.OffsetProvider
import dagger.hilt.EntryPoints
import s3.HandleDirection

object CommonHelpers {
    /**
     * A selection handle at [offsetProvider]'s point. There is no renderer here and a handle shows no text and takes
     * no click, key or focus, so nothing is put on the screen list.
     */
    @JvmStatic
    fun SelectionHandle(
        offsetProvider: OffsetProvider,
        isStartHandle: Boolean,
        direction: HandleDirection,
        handlesCrossed: Boolean,
        minTouchTargetSize: Long,
        lineHeight: Float,
        modifier: Modifier,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) {}

    @JvmStatic
    fun getEntryPoint(entryPoint: Class<*>, application: Application): Any = EntryPoints.get(application, entryPoint)
}
