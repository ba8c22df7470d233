/*
 * Removes auth keys inside a preferences edit: one clear drops all twelve listed keys, the other
 * only the last five, device id through sync, and both are exposed internally under other names.
 */
package com.sysalin.tv.data.local

import v4.PreferencesEditor

private suspend fun PreferencesEditor.clearAllKeys(
    settings: AuthDataStore,
) {
    remove(settings.tokenKey)
    remove(settings.refreshTokenKey)
    remove(settings.userIdKey)
    remove(settings.emailKey)
    remove(settings.sessionKey)
    remove(settings.expiryKey)
    remove(settings.profileKey)
    remove(settings.deviceIdKey)
    remove(settings.regionKey)
    remove(settings.localeKey)
    remove(settings.themeKey)
    remove(settings.syncKey)
}

private suspend fun PreferencesEditor.clearTrailingKeys(
    settings: AuthDataStore,
) {
    remove(settings.deviceIdKey)
    remove(settings.regionKey)
    remove(settings.localeKey)
    remove(settings.themeKey)
    remove(settings.syncKey)
}

/** The two clears above for AuthDataStore's sign-out and token save (kept private to this file by its callers). */
internal suspend fun PreferencesEditor.clearAllAuthKeys(settings: AuthDataStore) = clearAllKeys(settings)
/**
 * Tokens, user id, email, session, expiry and profile survive this clear; only device id, region,
 * locale, theme and sync are removed.
 */
internal suspend fun PreferencesEditor.clearDeviceCodeKeys(settings: AuthDataStore) = clearTrailingKeys(settings)
