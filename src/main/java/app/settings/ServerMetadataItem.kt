/*
 * Renders one settings switch for a server connection, picking by kind which connection flag it
 * shows and toggles. When invoked from a lazy list item, it reads that flag and the connection's
 * enabled state. It then passes a remembered ConnectionToggleAction with the same kind to
 * settingsSwitch, so tapping edits the flag that was displayed.
 */
package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.sync5.ServerConnection
import com.sysalin.tv.R

// Content of a lazy list item: a settings switch bound to one option of the server connection
internal class ServerMetadataItem(
    val version: String,
    val settings: ServerConnection,
    val onToggle: AuthSource,
    val kind: Int,
) {
    @Composable
    operator fun invoke(it: LazyItemScope) {
        // Kind 0 selects the catalog metadata switch; every other value, including 1 or a negative
        // number, falls through to the watch state switch.
        when (kind) {
            0 -> {
                val title = stringResource(R.string.servers_catalog_metadata)
                // The version string fills the placeholder in the description, so both switches
                // name the same version.
                val description = stringResource(
                    R.string.servers_catalog_metadata_description, version
                )
                val checked = settings.useCatalogMetadata
                // When the connection is disabled the switch is still shown but cannot be toggled.
                val enabled = settings.enabled
                // The action is remembered with onToggle and settings as keys, so it is rebuilt
                // only when one of them changes; its third argument 0 ties it to the catalog
                // metadata flag.
                settingsSwitch(
                    title,
                    description,
                    checked,
                    remember(onToggle, settings) { ConnectionToggleAction(onToggle, settings, 0) },
                    enabled = enabled,
                )
            }
            else -> {
                val title = stringResource(R.string.servers_import_watch_state)
                val description = stringResource(
                    R.string.servers_import_watch_state_description, version
                )
                val checked = settings.importWatchState
                val enabled = settings.enabled
                // Same pattern as kind 0, but the action gets 1, so the toggle targets
                // importWatchState.
                settingsSwitch(
                    title,
                    description,
                    checked,
                    remember(onToggle, settings) { ConnectionToggleAction(onToggle, settings, 1) },
                    enabled = enabled,
                )
            }
        }
    }
}
