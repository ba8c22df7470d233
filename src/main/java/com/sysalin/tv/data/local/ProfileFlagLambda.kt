package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.UserProfile

// Shared body of three lambdas; mode picks which one runs
class ProfileFlagLambda(val mode: Int) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(first: Any?, second: Any?): Any? = when (mode) {
        // Returns 1 when the profile uses the primary profile's addons, else the profile's own id
        0 -> {
            // first must be a Number and second a List<UserProfile>, or the cast throws
            // ClassCastException.
            val profileId = (first as Number).toInt()
            val profile = (second as List<UserProfile>).firstOrNull { it.id == profileId }
            // An id with no matching profile falls back to itself, so id 4 missing from the list
            // returns 4.
            if (profile != null && profile.usesPrimaryAddons) 1 else profileId
        }
        // Returns 1 when the profile uses the primary profile's plugins, else the profile's own id
        1 -> {
            val profileId = (first as Number).toInt()
            val profile = (second as List<UserProfile>).firstOrNull { it.id == profileId }
            if (profile != null && profile.usesPrimaryPlugins) 1 else profileId
        }
        // The last branch stands in left-out ProfileFlagLambdaPending.kt.
        else -> TODO("ProfileFlagLambda mode $mode: see ProfileFlagLambdaPending.kt")
    }
}
