/*
 * Turns a chosen library option into a callback value whose type depends on mode.
 */
package app.library2

import app.welvelix.CloudFileType

class OptionSelectHandler(
    private val mode: Int,
    private val callback: (Any?) -> Unit,
) : (LibraryOption) -> Unit {
    override fun invoke(option: LibraryOption) {
        // Modes 0 to 2 pass the option string as is; any other mode passes the CloudFileType whose
        // name matches, or null if none does.
        when (mode) {
            // "__all__" stands for no filter
            0, 1, 2 -> callback(option.value.takeUnless { it == "__all__" })
            else -> callback(CloudFileType.entries.firstOrNull { it.name == option.value })
        }
    }
}
