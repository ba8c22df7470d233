package app.credentials

import app.profile.AuthProvider

/**
 * The per-profile stores that ProfileManager tells about a removed profile, in the order given.
 */
class CredentialStores private constructor(stores: Set<AuthProvider>) : Set<AuthProvider> by stores {
    companion object {
        @JvmStatic
        fun create(accountRepository: AuthProvider, catalogRepository: AuthProvider, authProvider: AuthProvider): CredentialStores =
            CredentialStores(linkedSetOf(accountRepository, catalogRepository, authProvider))
    }
}
