package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.sysalin.tv.data.remote.dto.trakt.TraktDeviceCodeResponseDto

/**
 * Stores a device code response inside a DataStore edit block. The expiry is saved as an
 * absolute time in milliseconds.
 */
class SaveDeviceCodeLambda(
    private val repository: AuthDataStore,
    private val response: TraktDeviceCodeResponseDto,
    private val requestedAtMillis: Long,
) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        val repository = repository
        val response = response
        val requestedAtMillis = requestedAtMillis
        prefs.set(repository.KEY_DEVICE_CODE, response.deviceCode)
        prefs.set(repository.KEY_USER_CODE, response.userCode)
        prefs.set(repository.KEY_VERIFICATION_URL, response.verificationUrl)
        // expiresIn is in seconds and is added to the request time, not the save time. A request
        // at 1000000 ms with expiresIn 600 gives 1600000. The 1000L makes the product a Long.
        prefs.set(
            repository.KEY_EXPIRES_AT,
            requestedAtMillis + (response.expiresIn * 1000L),
        )
        // The interval is stored as received, with no unit conversion.
        prefs.set(repository.KEY_POLL_INTERVAL, response.interval)
    }
}
