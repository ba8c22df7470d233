package app.privavia

/** Whose PrivaVia account a call acts for: a profile, and the name of the account scope in it. */
data class AccountScope(
    val profileId: Int,
    val scopeName: String,
)
