package app.fetch

/** Outcome of one parallel measurement pass. */
data class ParallelPassResult(
    val mbps: Double,
    val subWindowMbps: List<Double>,
    val failureReason: String? = null,
    val clampTrips: Int = 0,
)
