package com.sysalin.tv.data.local

/** The layout page's store, as app.flow.MultiCaseSuspendLambda's kinds 10 to 17 name it. */
typealias LayoutSettingsStore = LayoutPreferenceDataStore
