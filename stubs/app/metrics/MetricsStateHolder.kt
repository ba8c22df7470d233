// Stand-in for app.metrics.MetricsStateHolder, an invented-package name of androidx.metrics.performance's
// PerformanceMetricsState.Holder: the per-window holder that the root view carries under R.id.metricsStateHolder.
// Its state is set by whoever tracks the window's frames (JankStats); until then it is null.
package app.metrics

class MetricsStateHolder {
    var state: MetricsState? = null
}
