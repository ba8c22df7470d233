/*
 * Declares the property metadata and DataStore delegate for the file "profile_settings". If the
 * file is corrupt, ReplaceFileCorruptionHandler substitutes the value produced by SelectorMapper
 * variant 29. properties[0] names the getProfileDataStore accessor.
 */
package com.sysalin.tv.data.local;

import kotlin.reflect.KProperty;

public abstract class ProfileSettingsPrefs {
    public static final KProperty[] properties = {app.sync2.ComposeHelpers.property1Of(ProfileSettingsPrefs.class, "profileDataStore",
            "getProfileDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1)};
    public static final u4.DataStoreDelegate dataStore = app.library.AppHelpers.createDataStoreDelegate("profile_settings", new androidx.datastore.core.handlers.ReplaceFileCorruptionHandler<androidx.datastore.preferences.core.Preferences>((kotlin.jvm.functions.Function1) new app.settings.mapping.SelectorMapper(29)));
}
