// Stand-in for app.window.WindowBoundsProvider, the name the app's copy of androidx.window gives its bounds calculator:
// the bounds of an activity's window.
package app.window

import android.app.Activity
import android.graphics.Rect

interface WindowBoundsProvider {
    fun activityBounds(activity: Activity): Rect
}
