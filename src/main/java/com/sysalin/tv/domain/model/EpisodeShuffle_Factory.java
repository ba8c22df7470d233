/*
 * Provider for EpisodeShuffle with no dependencies. create returns one shared factory held in a
 * nested class, while get and newInstance build a new EpisodeShuffle on each call.
 */
package com.sysalin.tv.domain.model;

import inject.Provider;

public final class EpisodeShuffle_Factory implements Provider<EpisodeShuffle> {
  @Override
  public EpisodeShuffle get() {
    return newInstance();
  }

  public static EpisodeShuffle_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EpisodeShuffle newInstance() {
    return new EpisodeShuffle();
  }

  public static final class InstanceHolder {
    static final EpisodeShuffle_Factory INSTANCE = new EpisodeShuffle_Factory();

    private InstanceHolder() {
    }
  }
}
