/*
 * Declares the property metadata and the delegate for a Context-scoped DataStore whose corrupt
 * files are handled by a replacement function.
 */
package com.sysalin.tv.data.local;

import app.sync2.ComposeHelpers;

import kotlin.reflect.KProperty;

public abstract class SentrySettingsStore {
    public static final KProperty[] delegates = {ComposeHelpers.property1Of(SentrySettingsStore.class, "sentrySettingsDataStore", "getSentrySettingsDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1)};
    /**
     * When a file is corrupt, the handler writes and returns the value produced by its
     * SwitchLambda function.
     */
    public static final u4.DataStoreDelegate dataStore = app.library.AppHelpers.createDataStoreDelegate("sentry_settings", new androidx.datastore.core.handlers.ReplaceFileCorruptionHandler(new SwitchLambda(2)));
}
