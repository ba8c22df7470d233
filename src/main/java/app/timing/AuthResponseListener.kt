package app.timing

/**
 * Receives the auth client's per-endpoint network events (one call's DNS, connect, TLS, header
 * and end phases, as TimingEventListener reports them).
 */
interface AuthResponseListener {
    fun authEndpointEvent(
        endpoint: String,
        event: String,
        domain: String? = null,
        ips: List<String>? = null,
        proxy: String? = null,
        protocol: String? = null,
        durationMs: Long? = null,
        error: String? = null,
    )
}
