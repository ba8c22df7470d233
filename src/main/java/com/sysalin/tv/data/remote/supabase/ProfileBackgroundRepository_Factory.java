/*
 * Provider that assembles a ProfileBackgroundRepository from four injected dependencies. create is
 * the only way to get a factory because the constructor is private. get reads each provider in
 * turn and passes the values to newInstance, which calls the repository constructor in the same
 * order.
 */
package com.sysalin.tv.data.remote.supabase;

import android.content.Context;

import inject.Provider;

import com.sysalin.tv.data.local.MemberCatalogStorage;

import io.github.jan.supabase.postgrest.Postgrest;
import io.github.jan.supabase.storage.Storage;

public final class ProfileBackgroundRepository_Factory implements Provider<ProfileBackgroundRepository> {
  private final Provider<Postgrest> postgrestProvider;

  private final Provider<Storage> storageProvider;

  private final Provider<MemberCatalogStorage> memberCatalogStorageProvider;

  private final Provider<Context> contextProvider;

  private ProfileBackgroundRepository_Factory(Provider<Postgrest> postgrestProvider,
      Provider<Storage> storageProvider,
      Provider<MemberCatalogStorage> memberCatalogStorageProvider,
      Provider<Context> contextProvider) {
    this.postgrestProvider = postgrestProvider;
    this.storageProvider = storageProvider;
    this.memberCatalogStorageProvider = memberCatalogStorageProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ProfileBackgroundRepository get() {
    // On each call the providers are read in the order Postgrest, Storage, MemberCatalogStorage,
    // Context, and a new repository is returned every time.
    return newInstance(postgrestProvider.get(), storageProvider.get(), memberCatalogStorageProvider.get(), contextProvider.get());
  }

  public static ProfileBackgroundRepository_Factory create(Provider<Postgrest> postgrestProvider,
      Provider<Storage> storageProvider,
      Provider<MemberCatalogStorage> memberCatalogStorageProvider,
      Provider<Context> contextProvider) {
    return new ProfileBackgroundRepository_Factory(postgrestProvider, storageProvider, memberCatalogStorageProvider, contextProvider);
  }

  /**
   * Direct construction from resolved values; unlike AvatarRepository_Factory, there is no
   * ServerConfiguration argument.
   */
  public static ProfileBackgroundRepository newInstance(Postgrest postgrest, Storage storage,
      MemberCatalogStorage memberCatalogStorage, Context context) {
    return new ProfileBackgroundRepository(postgrest, storage, memberCatalogStorage, context);
  }
}
