package app.bellebex

/** A debrid account: its provider and the API key the user stored for it. */
data class BellebexCredential(val provider: BellebexProvider, val apiKey: String)
