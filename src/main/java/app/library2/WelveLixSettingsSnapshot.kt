/*
 * Holds an enabled flag together with a list of connection keys.
 */
package app.library2

data class WelveLixSettingsSnapshot(
    val enabled: Boolean,
    val connectionKeys: ArrayList<String>
)
