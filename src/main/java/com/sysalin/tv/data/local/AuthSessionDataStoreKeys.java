/*
 * Exposes the preferences DataStore kept in the file "auth_session_notice_store".
 * getAuthSessionNoticeStore gets it from the shared delegate, passing the Context and
 * properties[0] as the property. If the file is corrupt, it is replaced with the value that
 * SelectorMapper variant 23 produces.
 */
package com.sysalin.tv.data.local;

import android.content.Context;

import kotlin.reflect.KProperty;

public abstract class AuthSessionDataStoreKeys {

    public static final KProperty[] properties = {app.sync2.ComposeHelpers.property1Of(AuthSessionDataStoreKeys.class, "authSessionNoticeDataStore",
            "getAuthSessionNoticeDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1)};

    public static final u4.DataStoreDelegate dataStore = app.library.AppHelpers.createDataStoreDelegate("auth_session_notice_store", new androidx.datastore.core.handlers.ReplaceFileCorruptionHandler<androidx.datastore.preferences.core.Preferences>((kotlin.jvm.functions.Function1) new app.settings.mapping.SelectorMapper(23)));

    public static final androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences> getAuthSessionNoticeStore(Context context) {
        // The array has exactly one entry, and the delegate takes it together with the Context to
        // resolve the store.
        KProperty property = properties[0];
        return dataStore.getValue(context, property);
    }

    public AuthSessionDataStoreKeys() {
    }
}
