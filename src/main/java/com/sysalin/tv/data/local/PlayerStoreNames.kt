package com.sysalin.tv.data.local

/** The stores PlayerViewModel2 hands the player, under the names PlayerViewModel's constructor gives them. */
typealias DeviceLocalPlayerPreferences = LocalSettingsStore
typealias AudioDelayRouteDataStore = AudioDelayRepository
