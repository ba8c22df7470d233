package app.net.tls

import app.privavia.PrivaViaAccountRepository
import app.profile.AuthProvider
import app.sync5.CatalogRepository

/** Binds the repositories that keep per-profile credentials to the [AuthProvider] set. */
object NetworkModule {
    @JvmStatic
    fun asSyncSource(repository: PrivaViaAccountRepository): AuthProvider = repository

    @JvmStatic
    fun asRepositorySource(repository: CatalogRepository): AuthProvider = repository
}
