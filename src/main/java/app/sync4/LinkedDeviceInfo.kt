package app.sync4

/** A device linked to the signed-in account. */
data class LinkedDeviceInfo(val deviceId: String)
