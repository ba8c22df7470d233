package com.sysalin.tv.data.local

import v4.PreferencesEditor

/**
 * Removes all twelve keys, including the token and account ones (signing out).
 */
internal suspend fun PreferencesEditor.clearAllKeys(
    settings: AuthDataStore,
) {
    remove(settings.accessTokenKey)
    remove(settings.refreshTokenKey)
    remove(settings.tokenTypeKey)
    remove(settings.createdAtKey)
    remove(settings.expiresInKey)
    remove(settings.usernameKey)
    remove(settings.userSlugKey)
    remove(settings.KEY_DEVICE_CODE)
    remove(settings.KEY_USER_CODE)
    remove(settings.KEY_VERIFICATION_URL)
    remove(settings.KEY_EXPIRES_AT)
    remove(settings.KEY_POLL_INTERVAL)
}

/**
 * Removes only the last five keys (the device code), leaving the token and account keys in place.
 */
internal suspend fun PreferencesEditor.clearTrailingKeys(
    settings: AuthDataStore,
) {
    remove(settings.KEY_DEVICE_CODE)
    remove(settings.KEY_USER_CODE)
    remove(settings.KEY_VERIFICATION_URL)
    remove(settings.KEY_EXPIRES_AT)
    remove(settings.KEY_POLL_INTERVAL)
}
