package app.credentials

import app.net.tls.NetworkModule
import app.privavia.PrivaViaAccountRepository
import app.profile.AuthProvider
import app.sync5.CatalogRepository

/**
 * A fixed set of injected services of one kind (the per-profile credential stores, or the
 * tracking providers), kept in the order they were given.
 */
class CredentialStores<T>(items: Collection<T>) : Set<T> by LinkedHashSet(items) {

    companion object {
        /** The credential stores that a profile removal must clear. */
        @JvmStatic
        fun create(
            accountRepository: PrivaViaAccountRepository,
            catalogRepository: CatalogRepository,
            authProvider: AuthProvider,
        ): CredentialStores<AuthProvider> = CredentialStores(
            listOf(
                NetworkModule.asSyncSource(accountRepository),
                NetworkModule.asRepositorySource(catalogRepository),
                authProvider,
            )
        )
    }
}
