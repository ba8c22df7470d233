package app.privavia

import kotlinx.serialization.Serializable

/** The library part of a [PrivaViaSyncSnapshot]; [error] tells why its last refresh failed. */
@Serializable
data class PrivaViaLibrarySnapshot(
    val error: PrivaViaSyncError? = null,
)
