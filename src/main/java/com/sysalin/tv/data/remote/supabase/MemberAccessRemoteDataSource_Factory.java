/*
 * Provider that builds a MemberAccessRemoteDataSource from a single Postgrest provider; it is
 * obtained through create because the constructor is private.
 */
package com.sysalin.tv.data.remote.supabase;

import inject.Provider;

import io.github.jan.supabase.postgrest.Postgrest;

public final class MemberAccessRemoteDataSource_Factory implements Provider<MemberAccessRemoteDataSource> {
  private final Provider<Postgrest> postgrestProvider;

  private MemberAccessRemoteDataSource_Factory(Provider<Postgrest> postgrestProvider) {
    this.postgrestProvider = postgrestProvider;
  }

  @Override
  public MemberAccessRemoteDataSource get() {
    // Each call resolves the Postgrest provider again and constructs a new data source.
    return newInstance(postgrestProvider.get());
  }

  public static MemberAccessRemoteDataSource_Factory create(
      Provider<Postgrest> postgrestProvider) {
    return new MemberAccessRemoteDataSource_Factory(postgrestProvider);
  }

  public static MemberAccessRemoteDataSource newInstance(Postgrest postgrest) {
    return new MemberAccessRemoteDataSource(postgrest);
  }
}
