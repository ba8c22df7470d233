/*
 * Composable body that draws the continue-watching row and is invoked with a scope, the composer
 * and a change mask. When the composer does not skip, it prepares four wrapper objects: a scroll
 * effect, an item-content adapter, a header-content adapter and a selection callback. Each wrapper
 * is rebuilt only when its own input (listState, itemContent, headerContent or selectionCounter)
 * is reported changed or its stored slot equals g1.m_2.a, and the stored one is reused otherwise.
 * It then reads styling from uiState and cardSizes and passes items, callbacks, wrappers and focus
 * state to CatalogKeyResolver.ContinueWatchingRow.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.ui2.CatalogKeyResolver
import app.ui2.PosterCardStyle
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle

class ContinueWatchingRowItem(
    val counter: g1.o1_2,
    val listState: f0.i0_2,
    val isEnabled: Boolean,
    val isHidden: Boolean,
    val uiState: HomeUiState,
    val cardSizes: PosterCardStyle,
    val items: List<*>,
    val onItemClick: Function1<*, *>,
    val itemContent: Function3<*, *, *, *>,
    val headerContent: Function4<*, *, *, *, *>,
    val onSelect: Function1<*, *>,
    val isPlaying: Boolean,
    val onRemove: Function1<*, *>,
    val onMark: Function1<*, *>,
    val spacing: Float,
    val selectionCounter: g1.o1_2,
    val extras: Map<*, *>,
    val focusRequester: FocusRequester,
    val valueState: MutableState
) : Function3<g0.l_2, Composer, Int, Unit> {
    override fun invoke(scope: g0.l_2, composer: Composer, changed: Int): Unit {
        val composerImpl = composer as g1.k0_2
        // Skip the group when none of the inputs changed.
        if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
            val integer = counter.h()
            val listStateChanged = composerImpl.f(listState)
            var scrollEffect = composerImpl.R()
            val empty = g1.m_2.a
            // Only a listState change rebuilds this effect, although it also captures counter and
            // focusRequester, so a new focusRequester alone keeps the old effect.
            if (listStateChanged || scrollEffect === empty) {
                scrollEffect = LibraryTabContentContinueWatching(counter, listState, focusRequester, null, 2)
                composerImpl.o0(scrollEffect)
            }
            // Restarts the effect whenever the counter value changes.
            g1.e0_2.d(composer, integer, scrollEffect as Function2<*, *, *>)
            val modifier = androidx.compose.foundation.layout.b_2.f(w1.n_2.b, 1.0f)
            // -1 when the row is disabled or hidden, otherwise 0; for example isEnabled true and
            // isHidden false gives 0, while isHidden true gives -1 whatever isEnabled is.
            val focusedIndex = if (!isEnabled || isHidden) -1 else 0
            val showTitle = uiState.showContinueWatchingTitle
            val showSubtitle = uiState.showContinueWatchingSubtitle
            val cardStyle: ContinueWatchingCardStyle = uiState.continueWatchingCardStyle
            val cornerRadius = cardSizes.cornerRadius
            val width = cardSizes.width
            val height = cardSizes.height
            val itemContentChanged = composerImpl.f(itemContent)
            var itemContentCallback = composerImpl.R()
            // itemContent is wrapped in ItemContentAdapter with argument 4, and the wrapper is
            // then passed where a one-argument function is expected.
            if (itemContentChanged || itemContentCallback === empty) {
                itemContentCallback = ItemContentAdapter(4, itemContent)
                composerImpl.o0(itemContentCallback)
            }
            val headerContentChanged = composerImpl.f(headerContent)
            var headerContentCallback = composerImpl.R()
            // headerContent gets the same treatment through HeaderContentAdapter with argument 3.
            if (headerContentChanged || headerContentCallback === empty) {
                headerContentCallback = HeaderContentAdapter(3, headerContent)
                composerImpl.o0(headerContentCallback)
            }
            val selectionChanged = composerImpl.f(selectionCounter)
            var function2 = composerImpl.R()
            // The callback captures both valueState and selectionCounter, but only a
            // selectionCounter change rebuilds it.
            if (selectionChanged || function2 === empty) {
                function2 = OptionLambda(1, valueState, selectionCounter)
                composerImpl.o0(function2)
            }
            // Width and height are each wrapped in t3.f_2 before passing, and the last two integer
            // arguments are constants passed unchanged.
            CatalogKeyResolver.ContinueWatchingRow(
                items,
                onItemClick,
                itemContentCallback as Function1<*, *>,
                headerContentCallback as Function1<*, *>,
                onSelect,
                isPlaying,
                onRemove,
                onMark,
                modifier,
                null,
                spacing,
                focusedIndex,
                selectionCounter,
                extras,
                listState,
                function2 as Function1<*, *>,
                focusRequester,
                showTitle,
                showSubtitle,
                cardStyle,
                cornerRadius,
                t3.f_2(width),
                t3.f_2(height),
                composer,
                100663296,
                512
            )
        } else {
            // On this skip path no wrapper is rebuilt and ContinueWatchingRow is not called.
            composerImpl.X()
        }
    }
}
