package com.sysalin.tv.data.local

/** The store edit blocks app.flow.MultiCaseSuspendLambda runs (kinds 18 and 19: branches 22 and 21), under the name that lambda gives them. */
typealias LocalEditBlock = PreferencesUpdateLambda
