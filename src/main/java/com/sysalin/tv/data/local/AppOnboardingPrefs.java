package com.sysalin.tv.data.local;

import kotlin.reflect.KProperty;

public abstract class AppOnboardingPrefs {
    /**
     * Holds the single property descriptor for the store named "app_onboarding".
     */
    public static final KProperty[] properties = {m9.a5_2.v(AppOnboardingPrefs.class, "appOnboardingDataStore",
            "getAppOnboardingDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1)};
    public static final u4.b_2 dataStore = oa.c0_2.H("app_onboarding", new a2.k(new ad.m_2(22)));
}
