/*
 * Holds the property metadata and the delegate for a Context-scoped DataStore kept in the file
 * named debug_settings.
 */
package com.sysalin.tv.data.local;

import app.sync2.ComposeHelpers;

import kotlin.reflect.KProperty;

public abstract class DebugSettingsStore {
    public static final KProperty[] delegates = {ComposeHelpers.property1Of(DebugSettingsStore.class, "debugDataStore", "getDebugDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1)};
    /**
     * ReplaceFileCorruptionHandler rewrites a corrupt file with the value its function returns, so
     * reads continue instead of failing.
     */
    public static final u4.DataStoreDelegate dataStore = app.library.AppHelpers.createDataStoreDelegate("debug_settings", new androidx.datastore.core.handlers.ReplaceFileCorruptionHandler(new com.elvarex.cloudstream3.network.DispatchFunction(6)));
}
