package com.sysalin.tv.data.local

/**
 * The addons' preferences (their on/off map and pins). Only its type is called in the build
 * (app.sync2.RemoteSyncClient holds one); its members come with the left-out files that call
 * them (SetBooleanPreferenceLambda, PinRemoveWriter, ThreeWayMappingFlow, ...).
 */
class AddonPreferences
