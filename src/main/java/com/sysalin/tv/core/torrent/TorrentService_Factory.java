/*
 * Builds a TorrentService on demand. get() reads a Context and a TorrentSettings from the two
 * stored c_2 providers, casts them, and passes them to newInstance, which calls the constructor.
 * The constructor is private, so create() is the only way to obtain a factory.
 */
package com.sysalin.tv.core.torrent;

import android.content.Context;

import bc.c_2;

public final class TorrentService_Factory implements c_2 {
  private final c_2 contextProvider;

  private final c_2 torrentSettingsProvider;

  private TorrentService_Factory(c_2 contextProvider, c_2 torrentSettingsProvider) {
    this.contextProvider = contextProvider;
    this.torrentSettingsProvider = torrentSettingsProvider;
  }

  @Override
  public TorrentService get() {
    // A provider that yields the wrong type fails here with ClassCastException, and each call
    // constructs a new service.
    return newInstance((Context) contextProvider.get(), (TorrentSettings) torrentSettingsProvider.get());
  }

  public static TorrentService_Factory create(c_2 contextProvider, c_2 torrentSettingsProvider) {
    return new TorrentService_Factory(contextProvider, torrentSettingsProvider);
  }

  public static TorrentService newInstance(Context context, TorrentSettings torrentSettings) {
    return new TorrentService(context, torrentSettings);
  }
}
