/*
 * Writes the repository-grouping preference through the editor and reports in the shared boolean
 * ref whether the new value differs from the stored one.
 */
package app.sync2

import app.library.PreferenceKeys
import kotlin.jvm.internal.Ref
import v4.PreferencesEditor

class GroupStreamsSettingLambda(
    private val changed: Ref.BooleanRef,
    private val value: Boolean,
) {
    suspend fun invoke(editor: PreferencesEditor) {
        val key = PreferenceKeys.booleanKey("group_streams_by_repository")
        // A missing stored value also counts as a change
        val previous = editor.get(key)
        // This is set before the write, so the caller reads it after invoke returns.
        changed.element = previous != value
        editor.set(key, value)
    }
}
