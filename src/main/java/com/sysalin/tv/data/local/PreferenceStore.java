package com.sysalin.tv.data.local;

/**
 * Carries no state. One shared instance lives in AutoSelectTimeoutRules.preferenceStore.
 */
public final class PreferenceStore implements r4.d_2 {
}
