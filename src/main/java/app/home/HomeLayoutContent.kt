/*
 * Chooses the home screen body from the current HomeUiState's homeLayout and renders it inside a
 * column scope. Layouts mapped to 1 and 2 call renderHomeFeed and renderHomeFeedCompact with the
 * same arguments, including the dimens and the bottom bar. Layout 3 calls renderHomeCarousel,
 * which takes neither. Every branch re-reads stateFlow and visibleFlow at call time, so the chosen
 * renderer gets the current values.
 */
package app.home

import com.sysalin.tv.domain.model.HomeLayout
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import g1.k0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.ui2.HomeLayoutDimens

class HomeLayoutContent(
    val viewModel: HomeViewModel,
    val listState: HomeLayoutDimens,
    val headerContent: Function3<*, *, *, *>,
    val onTitleClick: Function1<*, *>,
    val onPosterClick: Function1<*, *>,
    val onLongPress: Function1<*, *>,
    val bottomBar: Function3<*, *, *, *>,
    val onSettingsClick: Function2<*, *, *>,
    val onLoadMore: Function1<*, *>,
    val onRetry: Function2<*, *, *>,
    val stateFlow: MutableState,
    visibleFlow: MutableState
) : Function3<u.b0_2, Composer, Int, Unit> {
    /**
     * Held as a read-only State; only its value, cast to Boolean, is passed on.
     */
    val visibleFlow: State = visibleFlow

    override fun invoke(col: u.b0_2, composer: Composer, i: Int) {
        val k0Composer = composer as k0_2
        val layout: HomeLayout = (stateFlow.value as HomeUiState).homeLayout
        // The ordinal is mapped through HomeLayoutMap's switch map. Only results 1 to 3 render
        // anything; any other value throws.
        when (HomeLayoutMap.`$SwitchMap$com$sysalin$tv$domain$model$HomeLayout`[layout.ordinal]) {
            1 -> {
                // Each branch is bracketed by d0 with its own key and a closing p(false).
                k0Composer.d0(1208439995)
                renderHomeFeed(viewModel, stateFlow.value as HomeUiState, listState, headerContent, onTitleClick, onPosterClick, onLongPress, visibleFlow.value as Boolean, bottomBar, onSettingsClick, onLoadMore, onRetry, composer, 0)
                k0Composer.p(false)
            }
            2 -> {
                k0Composer.d0(1208474968)
                renderHomeFeedCompact(viewModel, stateFlow.value as HomeUiState, listState, headerContent, onTitleClick, onPosterClick, onLongPress, visibleFlow.value as Boolean, bottomBar, onSettingsClick, onLoadMore, onRetry, composer, 0)
                k0Composer.p(false)
            }
            3 -> {
                k0Composer.d0(1208509754)
                // The carousel call passes 905969664 as its last argument, where the other two
                // calls pass 0.
                renderHomeCarousel(viewModel, stateFlow.value as HomeUiState, headerContent, onTitleClick, onPosterClick, onLongPress, visibleFlow.value as Boolean, onSettingsClick, onLoadMore, onRetry, composer, 905969664)
                k0Composer.p(false)
            }
            else -> throw androidx.datastore.preferences.protobuf.n_2.n(composer as k0_2, 1208439627, false)
        }
    }
}
