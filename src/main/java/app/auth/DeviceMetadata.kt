package app.auth

/** A device's display name and platform label, as sent when the installation registers. */
data class DeviceMetadata(val deviceName: String, val platform: String)
