/*
 * Builds TorrentSettings on demand: get() reads a Context from the stored c_2 provider, casts it,
 * and hands it to newInstance, which calls the constructor. The constructor is private, so
 * create() is the only way to obtain a factory.
 */
package com.sysalin.tv.core.torrent;

import android.content.Context;

import bc.c_2;

public final class TorrentSettings_Factory implements c_2 {
  private final c_2 contextProvider;

  private TorrentSettings_Factory(c_2 contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TorrentSettings get() {
    return newInstance((Context) contextProvider.get());
  }

  public static TorrentSettings_Factory create(c_2 contextProvider) {
    return new TorrentSettings_Factory(contextProvider);
  }

  public static TorrentSettings newInstance(Context context) {
    return new TorrentSettings(context);
  }
}
