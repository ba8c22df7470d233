// Only a frame for kinds of app.sync.FlowDispatcher (FlowDispatcher.kt) moved aside unchanged: 0-3, 6, 8, 9 and the last
// need names no file holds (see leftout.txt); the class and when lines around them are only a frame.
package app.sync

import android.os.Build
import android.util.Log
import android.view.View
import app.auth.AccountSyncManager
import app.home.HeroPreview
import app.settings.SettingsViewModel
import app.ixrivo.CacheRepository
import app.ixrivo.IxrivoAuthStore
import app.ixrivo.IxrivoSyncState
import app.ixrivo.WatchProgressSnapshot
import app.state.StateHolder
import app.sync2.ProfileRepository
import app.telemetry.SentryBootstrap
import app.tracking.WatchProgressSource
import app.ui.ViewCompatHelper
import app.ui.ViewOwner
import app.window.DenoLike
import app.window.WindowWithEnd
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.domain.model.AuthState
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock

/**
 * Shared collector for several flows; [kind] selects which handler
 * receives the emitted value, [target] is the object it acts on.
 */
class FlowDispatcherPending(val target: Any, val kind: Int) :
    FlowCollector<Any?> {
    /**
     * Each branch casts the value to its own expected type; a value of another type throws
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val o = target
                // A null source clears the repository's current progress, since v?.current() then
                // yields null.
                val v = value as WatchProgressSource?
                (o as ContentRepository).currentProgress = v?.current()
            }
            1 -> {
                val o = target
                val newProfileId = (value as Number).toInt()
                o as IxrivoAuthStore
                val current = o.currentState.snapshot()
                // A new load starts only when the id differs from the profile in the store's
                // current snapshot, so a repeated id does nothing.
                if (newProfileId != current.profileId) {
                    o.loadProfile(newProfileId)
                }
            }
            2 -> {
                val o = target
                val newProfileId = (value as Number).toInt()
                o as CacheRepository
                // A null active profile also counts as a change. Before loadForProfile starts on
                // the new id, the generation is bumped, the active id is cleared, and the sync
                // state and progress snapshot are reset to empty.
                if (o.activeProfileId == null || o.activeProfileId!! != newProfileId) {
                    o.loadGeneration += 1L
                    o.activeProfileId = null
                    o.syncState.value = IxrivoSyncState()
                    o.progressSnapshot.value = WatchProgressSnapshot.EMPTY
                    CacheRepository.loadForProfile(newProfileId, o)
                }
                Unit
            }
            3 -> {
                val o = target
                val profileId = (value as Number).toInt()
                o as PlayerSettingsDataStore
                PlayerSettingsDataStore.switchProfile(profileId, o)
            }
            6 -> {
                val o = target as WindowWithEnd
                // A refresh with true is requested only while the controller's state is not a
                // DenoLike.
                if (o.controller.state() !is DenoLike) o.refresh(true)
            }
            8 -> {
                val o = target
                o as ViewOwner
                // The attach call runs only on API level 34 and above; on older devices the
                // emission does nothing.
                if (Build.VERSION.SDK_INT >= 34) {
                    ViewCompatHelper.attach(o.service(), o.view as View)
                }
            }
            9 -> {
                val o = target as SettingsViewModel
                // Any numeric value is accepted and converted to Float for the slider state.
                o.sliderState.update((value as Number).toFloat())
            }
            else -> {
                val o = target
                val sw = value as Pair<*, *>
                o as StateHolder<HeroPreview?>
                val preview = sw.first as HeroPreview?
                val disabledSensor = sw.second as Boolean
                // The pair is (preview, disabled). When disabled, the holder is cleared. A null
                // preview while enabled leaves the last preview in place: (null, false) changes
                // nothing, (p, true) sets null, and (p, false) sets p only if it differs.
                if (disabledSensor || preview == null) {
                    if (disabledSensor && o.value != null) o.value = null
                } else {
                    if (o.value != preview) o.value = preview
                }
                Unit
            }
        }
    }
}
