package app.privavia

/**
 * The PrivaVia app registration ([clientId]) and the API address the client calls, read from
 * [baseUrlSetting] at each call, so a changed setting applies without a restart.
 */
class PrivaViaConfig(
    val clientId: String,
    private val baseUrlSetting: () -> String,
) {
    constructor(clientId: String, baseUrl: String = "https://api.privavia.com") : this(clientId, { baseUrl })

    val baseUrl: String get() = baseUrlSetting()
}
