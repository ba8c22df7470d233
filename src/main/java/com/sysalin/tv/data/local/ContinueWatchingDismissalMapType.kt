/*
 * Gives Gson the full generic map type for string-keyed dismissals.
 */
package com.sysalin.tv.data.local

import com.google.gson.reflect.TypeToken
import com.sysalin.tv.domain.model.ContinueWatchingDismissal

class ContinueWatchingDismissalMapType : TypeToken<Map<String, ContinueWatchingDismissal>>()
