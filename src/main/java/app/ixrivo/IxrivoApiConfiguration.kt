/*
 * Groups API connection settings; appVersion is the only field callers must supply.
 */
package app.ixrivo

data class IxrivoApiConfiguration(
    val clientId: String = "YOUR_IXRIVO_CLIENT_ID",
    val appName: String = "sysalin",
    val appVersion: String,
    val baseUrl: String = "https://api.ixrivo.com",
)
