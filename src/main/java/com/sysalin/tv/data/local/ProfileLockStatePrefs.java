/*
 * Declares the property metadata and delegate for a DataStore file named "profile_lock_state".
 * Unlike the other stores here, its corruption handler takes SwitchLambda variant 1 as the
 * replacement producer, with no cast and no type argument.
 */
package com.sysalin.tv.data.local;

import kotlin.reflect.KProperty;

public abstract class ProfileLockStatePrefs {
    public static final KProperty[] properties = {app.sync2.ComposeHelpers.property1Of(ProfileLockStatePrefs.class, "profileLockStateDataStore",
            "getProfileLockStateDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1)};
    public static final u4.DataStoreDelegate dataStore = app.library.AppHelpers.createDataStoreDelegate("profile_lock_state", new androidx.datastore.core.handlers.ReplaceFileCorruptionHandler(new SwitchLambda(1)));
}
