package app.sync2

/** One stored credential of a profile: the provider, the field it fills, and its value. */
data class StoredCredential(
    val provider: String,
    val field: String,
    val value: String,
)
