/*
 * Provider that builds a SupabaseLibrarySyncRemoteDataSource from an AuthManager, a Postgrest
 * client and a ClientIdentityProvider. Each comes from its own provider, and the factory is
 * obtained through the static create method.
 */
package com.sysalin.tv.data.remote.supabase;

import inject.Provider;

import app.auth.AuthManager;
import app.sync2.ClientIdentityProvider;

import io.github.jan.supabase.postgrest.Postgrest;

public final class SupabaseLibrarySyncRemoteDataSource_Factory implements Provider<SupabaseLibrarySyncRemoteDataSource> {
  private final Provider<AuthManager> authManagerProvider;

  private final Provider<Postgrest> postgrestProvider;

  private final Provider<ClientIdentityProvider> syncClientIdentityProvider;

  private SupabaseLibrarySyncRemoteDataSource_Factory(Provider<AuthManager> authManagerProvider,
      Provider<Postgrest> postgrestProvider,
      Provider<ClientIdentityProvider> syncClientIdentityProvider) {
    this.authManagerProvider = authManagerProvider;
    this.postgrestProvider = postgrestProvider;
    this.syncClientIdentityProvider = syncClientIdentityProvider;
  }

  @Override
  public SupabaseLibrarySyncRemoteDataSource get() {
    // Every get resolves all three providers and constructs a new data source; the factory itself
    // stores only the providers.
    return newInstance(authManagerProvider.get(), postgrestProvider.get(), syncClientIdentityProvider.get());
  }

  public static SupabaseLibrarySyncRemoteDataSource_Factory create(
      Provider<AuthManager> authManagerProvider, Provider<Postgrest> postgrestProvider,
      Provider<ClientIdentityProvider> syncClientIdentityProvider) {
    return new SupabaseLibrarySyncRemoteDataSource_Factory(authManagerProvider, postgrestProvider, syncClientIdentityProvider);
  }

  /**
   * The argument order is auth manager, Postgrest, client identity, matching both the constructor
   * call below and the order that get uses.
   */
  public static SupabaseLibrarySyncRemoteDataSource newInstance(AuthManager authManager,
      Postgrest postgrest, ClientIdentityProvider syncClientIdentity) {
    return new SupabaseLibrarySyncRemoteDataSource(authManager, postgrest, syncClientIdentity);
  }
}
