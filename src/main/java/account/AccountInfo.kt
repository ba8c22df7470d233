package account

/** The signed-in account as a settings row shows it. */
data class AccountInfo(val email: String)
