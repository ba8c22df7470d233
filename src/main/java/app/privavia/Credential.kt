package app.privavia

/** What a PrivaVia request is made under: a signed-in account scope or an API key. */
sealed interface Credential
