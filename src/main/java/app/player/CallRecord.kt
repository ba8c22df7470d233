package app.player

/** A call that CallTracingListenerFactory traces while it runs: its URL and when it started (System.nanoTime). */
data class CallRecord(val url: String, val startNs: Long)
