// Stand-in for metrics.WindowMetricsResult, an invented-package name of androidx.window's WindowMetrics: a window's
// bounds and density.
package metrics

import android.graphics.Rect

data class WindowMetricsResult(val bounds: Rect, val density: Float)
