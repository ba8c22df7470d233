/*
 * Injection provider that builds an AvatarRepository from five injected dependencies. Because the
 * constructor is private, instances come only through create. get then pulls one value from each
 * provider and hands them to newInstance in constructor order.
 */
package com.sysalin.tv.data.remote.supabase;

import android.content.Context;

import inject.Provider;

import com.sysalin.tv.data.local.MemberCatalogStorage;
import com.sysalin.tv.domain.model.ServerConfiguration;

import io.github.jan.supabase.postgrest.Postgrest;
import io.github.jan.supabase.storage.Storage;

public final class AvatarRepository_Factory implements Provider<AvatarRepository> {
  private final Provider<Postgrest> postgrestProvider;

  private final Provider<Storage> storageProvider;

  private final Provider<ServerConfiguration> serverConfigurationProvider;

  private final Provider<MemberCatalogStorage> memberCatalogStorageProvider;

  private final Provider<Context> contextProvider;

  private AvatarRepository_Factory(Provider<Postgrest> postgrestProvider,
      Provider<Storage> storageProvider, Provider<ServerConfiguration> serverConfigurationProvider,
      Provider<MemberCatalogStorage> memberCatalogStorageProvider,
      Provider<Context> contextProvider) {
    this.postgrestProvider = postgrestProvider;
    this.storageProvider = storageProvider;
    this.serverConfigurationProvider = serverConfigurationProvider;
    this.memberCatalogStorageProvider = memberCatalogStorageProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AvatarRepository get() {
    // Nothing is cached here. Each get asks every provider again and returns a new
    // AvatarRepository, so whether the dependencies are shared depends on the providers
    // themselves.
    return newInstance(postgrestProvider.get(), storageProvider.get(), serverConfigurationProvider.get(), memberCatalogStorageProvider.get(), contextProvider.get());
  }

  public static AvatarRepository_Factory create(Provider<Postgrest> postgrestProvider,
      Provider<Storage> storageProvider, Provider<ServerConfiguration> serverConfigurationProvider,
      Provider<MemberCatalogStorage> memberCatalogStorageProvider,
      Provider<Context> contextProvider) {
    return new AvatarRepository_Factory(postgrestProvider, storageProvider, serverConfigurationProvider, memberCatalogStorageProvider, contextProvider);
  }

  /**
   * Builds the repository straight from resolved values, without providers; the argument order
   * must match the AvatarRepository constructor.
   */
  public static AvatarRepository newInstance(Postgrest postgrest, Storage storage,
      ServerConfiguration serverConfiguration, MemberCatalogStorage memberCatalogStorage,
      Context context) {
    return new AvatarRepository(postgrest, storage, serverConfiguration, memberCatalogStorage, context);
  }
}
