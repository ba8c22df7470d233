package app.bellebex

/** A debrid service's device sign-in: the code the user enters at [verificationUrl], polled by [deviceCode] until it expires. */
data class DeviceAuthorization(
    val deviceCode: String,
    val userCode: String,
    val verificationUrl: String,
    val expiresInSeconds: Int,
    val pollIntervalSeconds: Int,
)
