/*
 * Defines three typed Preferences keys, one Boolean and two String. The key names are the strings
 * stored in the DataStore file, so renaming one would leave values saved under the old name
 * unread.
 */
package com.sysalin.tv.data.local;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKt;

public abstract class DiscoverKeys {

    public static final Preferences.Key<Boolean> searchDiscoverEnabled = PreferencesKt.booleanPreferencesKey("search_discover_enabled");

    public static final Preferences.Key<String> discoverLocation = PreferencesKt.stringPreferencesKey("discover_location");

    public static final Preferences.Key<String> lastNonOffDiscoverLocation = PreferencesKt.stringPreferencesKey("last_non_off_discover_location");

    public DiscoverKeys() {
    }
}
