package app.ixrivo

import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.data.local.TraktAuthState
import app.ui.detail.DetailUiState
import kotlinx.coroutines.flow.FlowCollector
import playback.PlayerSettingsPredicate
import app.catalog.prefetch.StreamScreenUiState

// Maps each upstream value according to caseId and forwards the result downstream.
class MappingCollector<T, R>(
    val downstream: FlowCollector<R>,
    val caseId: Int
) : FlowCollector<T> {
    /**
     * Casts are unchecked: a value of the wrong type for caseId throws ClassCastException, and any
     * caseId outside 0 to 10 is treated as a List and emits its size.
     */
    override suspend fun emit(value: T) {
        when (caseId) {
            0 -> downstream.emit((value as DerivedProgressFlow).isAuthenticated as R)
            1 -> downstream.emit((value as DerivedProgressFlow).isAuthenticated as R)
            2 -> {
                downstream.emit((value as DerivedProgressFlow).isAuthenticated as R)
            }
            3 -> downstream.emit((value as TraktAuthState).hasTokens as R)
            // Every number yields true; a value that is not a Number fails the cast.
            4 -> {
                (value as Number).toInt()
                downstream.emit(true as R)
            }
            // Message and progress travel as one Pair, so downstream receives both together.
            5 -> downstream.emit(
                (
                    value as StreamScreenUiState
                ).let { it.directAutoPlayMessage to it.directAutoPlayProgress } as R
            )
            6 -> downstream.emit((value as PlayerSettings).playerPreference as R)
            7 -> downstream.emit(
                when (val value = value as r4.k0_2) {
                    is r4.e0_2 -> throw value.b
                    is r4.c_2 -> value.b
                    is r4.b0_2, is r4.m0_2 -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    else -> throw NoWhenBranchMatchedException()
                } as R
            )
            // Emits null when meta is null.
            8 -> downstream.emit(
                (
                    value as DetailUiState
                ).meta?.videos as R
            )
            9 -> downstream.emit(
                (
                    value as PlayerSettings
                ).let { PlayerSettingsPredicate.test(it) } as R
            )
            10 -> {
                downstream.emit((value as PlayerSettings).let { PlayerSettingsPredicate.test(it) } as R)
            }
            else -> downstream.emit((value as List<*>).size as R)
        }
    }
}
