// Only a frame for cases 0-2, 7, 9 and 10 of app.ixrivo.MappingCollector (MappingCollector.kt) moved aside
// unchanged: they need names no file of the build declares (see leftout.txt); the class and when lines
// around them are only a frame.
package app.ixrivo

import com.sysalin.tv.data.local.PlayerSettings
import app.ui.detail.DetailUiState
import kotlinx.coroutines.flow.FlowCollector
import playback.PlayerSettingsPredicate

class MappingCollector<T, R>(
    val downstream: FlowCollector<R>,
    val caseId: Int
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        when (caseId) {
            0 -> downstream.emit((value as DerivedProgressFlow).isAuthenticated as R)
            1 -> downstream.emit((value as DerivedProgressFlow).isAuthenticated as R)
            2 -> {
                downstream.emit((value as DerivedProgressFlow).isAuthenticated as R)
            }
            7 -> downstream.emit(
                when (val value = value as r4.k0_2) {
                    is r4.e0_2 -> throw value.b
                    is r4.c_2 -> value.b
                    is r4.b0_2, is r4.m0_2 -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    else -> throw NoWhenBranchMatchedException()
                } as R
            )
            9 -> downstream.emit(
                (
                    value as PlayerSettings
                ).let { PlayerSettingsPredicate.test(it) } as R
            )
            10 -> {
                downstream.emit((value as PlayerSettings).let { PlayerSettingsPredicate.test(it) } as R)
            }
        }
    }
}
