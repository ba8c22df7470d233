// Only a frame for cases of app.dialogs.UiStateSetter (UiStateSetter.kt) moved aside unchanged: they need
// classes that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.dialogs

import app.sync2.ComposeHelpers
import app.ui2.PlaybackCompanion
import b2.BoolState
import com.sysalin.tv.data.remote.supabase.AvatarCatalogItem
import g1.MutableState
import t3.LongValue

internal fun UiStateSetter.invokePending(p1: Any?, p2: Any?): Any? {
        when (kind) {
            13 -> target.value = value as LongValue
            6 -> target.value = value as PlaybackCompanion
        }
}
