/*
 * Reads both window bounds and density from the WindowManager's current window metrics, not from
 * resource display metrics. The companion holds two separate instances.
 */
package app.window

import android.content.ContextWrapper
import android.graphics.Rect
import android.view.WindowManager
import metrics.WindowMetricsResult

class DensityWindowMetrics : DensityProvider, WindowMetricsSource {
    override fun density(context: ContextWrapper): Float = context.getSystemService(WindowManager::class.java)!!.currentWindowMetrics.density

    override fun windowMetricsFor(context: ContextWrapper, densityCompatHelper: DensityProvider): WindowMetricsResult {
        // A UI context uses its own WindowManager; any other context falls back to the application
        // context's, and !! throws if none is returned.
        val wm = if (context.isUiContext) context.getSystemService(WindowManager::class.java)!! else context.applicationContext.getSystemService(WindowManager::class.java)!!
        val bounds = wm.currentWindowMetrics.bounds
        val density = wm.currentWindowMetrics.density
        return WindowMetricsResult(bounds = bounds, density = density)
    }

    companion object { val instance: DensityWindowMetrics = DensityWindowMetrics(); val compatInstance: DensityWindowMetrics = DensityWindowMetrics() }
}
