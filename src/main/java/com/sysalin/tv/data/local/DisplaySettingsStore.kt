package com.sysalin.tv.data.local

/** The layout page's display (badge settings) store, as app.flow.MultiCaseSuspendLambda's kinds 18 and 19 name it. */
typealias DisplaySettingsStore = StreamBadgeSettingsDataStore
