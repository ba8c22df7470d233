// Stand-in for app.window.WindowMetricsSource, the name the app's copy of androidx.window gives its window-metrics
// calculator: a context's window bounds and density.
package app.window

import android.content.ContextWrapper
import metrics.WindowMetricsResult

interface WindowMetricsSource {
    fun windowMetricsFor(context: ContextWrapper, densityCompatHelper: DensityProvider): WindowMetricsResult
}
