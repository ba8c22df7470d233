package com.sysalin.tv.data.local;

import kotlin.reflect.KProperty;

public abstract class ProfileLockStatePrefs {
    /**
     * The single descriptor, paired with the store named "profile_lock_state".
     */
    public static final KProperty[] properties = {m9.a5_2.v(ProfileLockStatePrefs.class, "profileLockStateDataStore",
            "getProfileLockStateDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1)};
    public static final u4.b_2 dataStore = oa.c0_2.H("profile_lock_state", new a2.k(new SwitchLambda(1)));
}
