package com.sysalin.tv.data.local;

import kotlin.reflect.KProperty;

public abstract class ProfileSettingsPrefs {
    /**
     * The single descriptor, used with the store named "profile_settings".
     */
    public static final KProperty[] properties = {m9.a5_2.v(ProfileSettingsPrefs.class, "profileDataStore",
            "getProfileDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1)};
    public static final u4.b_2 dataStore = oa.c0_2.H("profile_settings", new a2.k(new ad.m_2(29)));
}
