/*
 * Reports window bounds from the platform WindowManager's currentWindowMetrics, as a bare Rect for
 * an activity or, for a context, paired with the display density taken from its resources. The
 * companion holds two separate instances.
 */
package app.window

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Rect
import android.view.WindowManager
import metrics.WindowMetricsResult

class ActivityWindowMetrics : WindowBoundsProvider, WindowMetricsSource {
    /**
     * The !! throws if the activity returns no WindowManager.
     */
    override fun activityBounds(activity: Activity): Rect = activity.getSystemService(WindowManager::class.java)!!.currentWindowMetrics.bounds

    override fun windowMetricsFor(context: ContextWrapper, densityCompatHelper: DensityProvider): WindowMetricsResult {
        val wm = context.getSystemService(WindowManager::class.java)!!
        val density = context.resources.displayMetrics.density
        val bounds = wm.currentWindowMetrics.bounds
        return WindowMetricsResult(bounds = bounds, density = density)
    }

    companion object { val instance: ActivityWindowMetrics = ActivityWindowMetrics(); val compatInstance: ActivityWindowMetrics = ActivityWindowMetrics() }
}
