package com.sysalin.tv.data.local;

import android.content.Context;

import kotlin.reflect.KProperty;

public abstract class AuthSessionDataStoreKeys {

    public static final KProperty[] properties = {m9.a5_2.v(AuthSessionDataStoreKeys.class, "authSessionNoticeDataStore",
            "getAuthSessionNoticeDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1)};

    public static final u4.b_2 dataStore = oa.c0_2.H("auth_session_notice_store", new a2.k(new ad.m_2(23)));

    /**
     * Reads the store through properties[0], the array's only entry. That entry must describe this
     * store's property.
     */
    public static final r4.g_2 getAuthSessionNoticeStore(Context context) {
        KProperty property = properties[0];
        return (r4.g_2) dataStore.getValue(context, property);
    }

    public AuthSessionDataStoreKeys() {
    }
}
