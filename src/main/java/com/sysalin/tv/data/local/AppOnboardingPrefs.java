/*
 * Holds the property metadata and the delegate for a preferences DataStore file named
 * "app_onboarding". If that file is corrupt, ReplaceFileCorruptionHandler replaces it with the
 * value that SelectorMapper variant 22 produces. properties[0] describes the
 * getAppOnboardingDataStore accessor.
 */
package com.sysalin.tv.data.local;

import kotlin.reflect.KProperty;

public abstract class AppOnboardingPrefs {
    public static final KProperty[] properties = {app.sync2.ComposeHelpers.property1Of(AppOnboardingPrefs.class, "appOnboardingDataStore",
            "getAppOnboardingDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1)};
    public static final u4.DataStoreDelegate dataStore = app.library.AppHelpers.createDataStoreDelegate("app_onboarding", new androidx.datastore.core.handlers.ReplaceFileCorruptionHandler<androidx.datastore.preferences.core.Preferences>((kotlin.jvm.functions.Function1) new app.settings.mapping.SelectorMapper(22)));
}
