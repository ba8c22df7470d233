package com.sysalin.tv.data.local;

public abstract class DiscoverKeys {

    /**
     * Each string is the key's name. Changing it stops earlier values saved under the old name
     * from being read through this key.
     */
    public static final v4.e_2 searchDiscoverEnabled = oa.d0_2.l("search_discover_enabled");

    public static final v4.e_2 discoverLocation = oa.d0_2.W("discover_location");

    public static final v4.e_2 lastNonOffDiscoverLocation = oa.d0_2.W("last_non_off_discover_location");

    public DiscoverKeys() {
    }
}
