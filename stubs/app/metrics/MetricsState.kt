// Stand-in for androidx.metrics.performance.PerformanceMetricsState (app.metrics.MetricsStateHolder's state): the
// named UI states that frame reports carry, such as the shown screen.
package app.metrics

class MetricsState {
    val states = LinkedHashMap<String, String>()

    fun putState(key: String, value: String) {
        states[key] = value
    }
}
