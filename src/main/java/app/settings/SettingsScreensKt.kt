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
