package app.settings

/**
 * Base of the settings screens' action classes; the activity component's key map touches it when it
 * is built.
 */
abstract class SettingsScreensKt {
    companion object {
        @JvmField
        val defaultIndex = 0
    }
}

/** The debug page's actions (DebugActionLambda's label) and the profile settings' actions (ProfileSyncLambda), under this base. */
typealias DebugAction = SettingsScreensKt
typealias PreferencesAction = SettingsScreensKt
