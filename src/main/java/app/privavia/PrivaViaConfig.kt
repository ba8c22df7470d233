package app.privavia

/** The PrivaVia app registration ([clientId]) and the API address the client calls. */
data class PrivaViaConfig(
    val clientId: String,
    val baseUrl: String = "https://api.privavia.com",
)
