/*
 * Turns a two-argument call into one of several small fixed computations, picked by caseIndex.
 * Most cases take an Int position and a list item and return a value derived from the item,
 * sometimes prefixed with the position. Case 8 instead compares two ProgressSnapshot values. An
 * argument whose type does not match the chosen case fails its cast with a ClassCastException.
 */
package app.dispatch

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.home.HomeIconsAndDrag
import app.util2.AppUtils2
import app.privavia.PrivaViaLibraryListOption
import app.player.Chapter
import app.player.SubtitleSyncCue
import app.settings.CatalogInfo
import app.settings.PresetOption
import app.settings.SettingsPickerOption
import app.settings.SettingsScreensKt
import app.settings.SettingsSectionSpec
import app.theme.ColorsLocal
import ui.shapes.Text
import com.sysalin.tv.R
import com.sysalin.tv.data.local.ProgressSnapshot
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.stableKey

/**
 * caseIndex is fixed at construction, so each instance always runs the same branch.
 */
class LambdaDispatcher(@JvmField val caseIndex: Int) : (Any?, Any?) -> Any? {

    // The first argument is not used.
    constructor(ignored: Int, caseIndex: Int) : this(caseIndex)

    /**
     * p1 is the Int position in the item-key cases and the first snapshot in case 8. p2 is the
     * item, or the second snapshot.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            6 -> {
                val index = p1 as Int
                val item = p2 as Int
                // Returns the second Int unchanged and ignores the position.
                return item
            }
            7 -> {
                val index = p1 as Int
                val cue = p2 as SubtitleSyncCue
                // Combines position, timing and a hash of the text so that two cues differing in
                // any of them give different strings. For example, position 3 and a cue from 1000
                // to 2500 give "3:1000:2500:" followed by the text hash.
                return index.toString() + ":" + cue.startTimeMs + ":" + cue.endTimeMs + ":" + cue.text.hashCode()
            }
            8 -> {
                val a = p1 as ProgressSnapshot
                val b = p2 as ProgressSnapshot
                // Two snapshots count as equal only when both their recent and archive JSON
                // strings match. No other fields are compared.
                return a.recentJson == b.recentJson && a.archiveJson == b.archiveJson
            }
            17 -> {
                val index = p1 as Int
                val item = p2 as MetaPreview
                val id = item.id
                // An empty id falls back to a position-based key, so position 4 gives "discover_4"
                // and empty-id items still differ from each other.
                return id.ifEmpty { "discover_" + index }
            }
            18 -> {
                val index = p1 as Int
                val row = p2 as CatalogRow
                // The position prefix keeps keys distinct even when two rows share a stableKey.
                // Position 2 gives "2_" followed by the row's key.
                return index.toString() + "_" + row.stableKey()
            }
            20 -> {
                val index = p1 as Int
                val option = p2 as PresetOption
                return option.value
            }
            21 -> {
                val index = p1 as Int
                val item = p2 as CatalogInfo
                return item.key
            }
            22 -> {
                val index = p1 as Int
                val item = p2 as PrivaViaLibraryListOption
                return item.key
            }
            23 -> {
                val index = p1 as Int
                val pair = p2 as Pair<*, *>
                // Only the pair's first component is returned, so pairs that share a first value
                // give the same result.
                return pair.first
            }
            24 -> {
                val index = p1 as Int
                val option = p2 as SettingsPickerOption
                // Position 0 with value "x" gives "0-x". Repeated option values still give
                // distinct strings.
                return index.toString() + "-" + option.value
            }
            25 -> {
                val index = p1 as Int
                val option = p2 as SettingsPickerOption
                return index.toString() + "-" + option.value
            }
            26 -> {
                val index = p1 as Int
                val item = p2 as SettingsSectionSpec
                // The category is returned as is, with no position added.
                return item.category
            }
            27 -> {
                val index = p1 as Int
                val item = p2 as SettingsSectionSpec
                return item.category
            }
            // Cases 0, 1, 2, 3, 4, 5, 9, 10, 11, 12, 13, 14, 15, 16, 19, 28, the last branch stand in left-out LambdaDispatcherPending.kt: they need names that are not in the build.
            0, 1, 2, 3, 4, 5, 9, 10, 11, 12, 13, 14, 15, 16, 19, 28 -> TODO("LambdaDispatcher case $caseIndex: see LambdaDispatcherPending.kt")
            else -> TODO("LambdaDispatcher case $caseIndex: see LambdaDispatcherPending.kt")
        }
    }

}
