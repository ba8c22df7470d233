/*
 * Provider for MembershipOverviewRemoteDataSource with one Postgrest dependency. create wraps the
 * provider, and newInstance builds the source from a resolved Postgrest.
 */
package com.sysalin.tv.data.remote.supabase;

import inject.Provider;

import io.github.jan.supabase.postgrest.Postgrest;

public final class MembershipOverviewRemoteDataSource_Factory implements Provider<MembershipOverviewRemoteDataSource> {
  private final Provider<Postgrest> postgrestProvider;

  private MembershipOverviewRemoteDataSource_Factory(Provider<Postgrest> postgrestProvider) {
    this.postgrestProvider = postgrestProvider;
  }

  @Override
  public MembershipOverviewRemoteDataSource get() {
    // No instance is kept: every get pulls Postgrest from the provider and returns a new data
    // source.
    return newInstance(postgrestProvider.get());
  }

  public static MembershipOverviewRemoteDataSource_Factory create(
      Provider<Postgrest> postgrestProvider) {
    return new MembershipOverviewRemoteDataSource_Factory(postgrestProvider);
  }

  public static MembershipOverviewRemoteDataSource newInstance(Postgrest postgrest) {
    return new MembershipOverviewRemoteDataSource(postgrest);
  }
}
