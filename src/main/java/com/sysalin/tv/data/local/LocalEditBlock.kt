package com.sysalin.tv.data.local

/** The store edit blocks app.flow.MultiCaseSuspendLambda runs (kinds 18, 19 and 22-27), under the name that lambda gives them. */
typealias LocalEditBlock = PreferencesUpdateLambda
