/*
 * Renders the continue-watching row as a lazy-list item. It registers a scroll effect keyed on the
 * focused index, works out the visible catalog rows, wraps each caller callback in an adapter and
 * builds a click handler. All of these go to ContinueWatchingSection together with the home
 * state's flags and card style. Each derived value is rebuilt only when f (or h for the bundle)
 * reports that an input changed, or when R returns the g1.m_2.a sentinel; the new value is then
 * passed to o0.
 */
package app.home

import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.settings.CallbackAdapter
import app.ui2.ContinueWatchingSection
import app.ui2.HomeLayoutDimens
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function4

class ContinueWatchingItemContent(
    val titleState: g1.o1_2,
    val lazyItems: f0.i0_2,
    val homeState: HomeUiState,
    val dimens: HomeLayoutDimens,
    val onSeeAll: Function1<*, *>,
    val onCardRender: Function3<*, *, *, *>,
    val onCardDetail: Function4<*, *, *, *, *>,
    val onCardLongPress: Function1<*, *>,
    val showProgress: Boolean,
    val onBack: Function1<*, *>,
    val onDismiss: Function1<*, *>,
    val bundle: RowFocusHandle,
    val onContinue: Function1<*, *>,
    val progressByItem: Map<*, *>,
    val modifier: FocusRequester,
    val listOffsetState: g1.o1_2,
    val spacing: Float,
    val padding: Float,
    val textStyle: h3.s0_2,
    val scrollState: MutableState,
    val gridState: g1.o1_2,
    val focusState: MutableState
) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(column: LazyItemScope, composer: Composer, i: Int) {
        // shouldCompose is false only when bit 0x10 is set and bit 0x01 is clear: i = 16 masks to
        // 16 and gives false, while i = 17 or i = 0 give true. Both it and bit 0 go to U, whose
        // result picks this branch or X.
        val shouldCompose = (i and 0x11) != 16
        val i1 = i and 1
        val k0Composer = composer as g1.k0_2
        if (k0Composer.U(i1, shouldCompose)) {
            val titleState = this.titleState
            val focusedIndex = titleState.h()
            val lazyItems = this.lazyItems
            val lazyItemsChanged = k0Composer.f(lazyItems)
            var scrollEffect = k0Composer.R()
            val modifier = this.modifier
            val empty = g1.m_2.a
            if (lazyItemsChanged || scrollEffect == empty) {
                scrollEffect = ScrollToItemEffect(titleState, lazyItems, modifier, null, 1)
                k0Composer.o0(scrollEffect)
            }
            // The effect is passed on every pass together with the focused index, but the effect
            // object itself is replaced only when lazyItems changes.
            g1.e0_2.d(composer, focusedIndex, scrollEffect as Function2<*, *, *>)

            val homeState = this.homeState
            val catalogRows = homeState.catalogRows
            val hiddenSections = homeState.hiddenSections
            val sectionOrder = homeState.sectionOrder
            // The non-short-circuit or makes all three f checks run on every pass, even after one
            // of them has already returned true.
            val rowsChanged = k0Composer.f(catalogRows) or k0Composer.f(sectionOrder) or k0Composer.f(hiddenSections)
            var visibleRows = k0Composer.R()
            if (rowsChanged || visibleRows == empty) {
                val rows = homeState.catalogRows
                // The visible rows are recomputed from the section order, the CONTINUE_WATCHING
                // key, the hidden sections and the catalog rows only when one of those three
                // home-state lists changes.
                visibleRows = u9.o7_2.d0(a.b_2.N(sectionOrder, f9.b_2.CONTINUE_WATCHING, hiddenSections), rows)
                k0Composer.o0(visibleRows)
            }
            val rowList = visibleRows as List<*>
            val upcomingTitle = a.a_2.T(com.sysalin.tv.R.string.upcoming_section_title, composer)
            val upcomingEnabled = homeState.upcomingEnabled
            val nextUpEnabled = homeState.nextUpEnabled
            val cardStyle: ContinueWatchingCardStyle = homeState.continueWatchingCardStyle
            val cardWidth = this.dimens.cardWidth

            val onSeeAll = this.onSeeAll
            val seeAllChanged = k0Composer.f(onSeeAll)
            var seeAllCallback = k0Composer.R()
            if (seeAllChanged || seeAllCallback == empty) {
                seeAllCallback = CallbackAdapter(23, onSeeAll)
                k0Composer.o0(seeAllCallback)
            }

            val onCardRender = this.onCardRender
            val renderChanged = k0Composer.f(onCardRender)
            var renderCallback = k0Composer.R()
            if (renderChanged || renderCallback == empty) {
                renderCallback = Function3Adapter(2, onCardRender)
                k0Composer.o0(renderCallback)
            }

            val onCardDetail = this.onCardDetail
            val detailChanged = k0Composer.f(onCardDetail)
            var detailCallback = k0Composer.R()
            if (detailChanged || detailCallback == empty) {
                detailCallback = Function4Adapter(1, onCardDetail)
                k0Composer.o0(detailCallback)
            }

            val bundle = this.bundle
            val bundleChanged = k0Composer.h(bundle)
            val onContinue = this.onContinue
            // The click handler is rebuilt when the row focus handle, onContinue or the whole home
            // state changes. scrollState, gridState and focusState are passed into it but are not
            // checked for changes.
            val clickChanged = bundleChanged or k0Composer.f(onContinue) or k0Composer.f(homeState)
            var clickHandler = k0Composer.R()
            if (clickChanged || clickHandler == empty) {
                clickHandler = ContinueWatchingClickHandler(bundle, scrollState, gridState, onContinue, homeState, focusState, 1)
                k0Composer.o0(clickHandler)
            }

            // The three adapted callbacks are cast to Function1 here, while onCardLongPress,
            // onBack and onDismiss go through unwrapped.
            ContinueWatchingSection(
                rowList,
                seeAllCallback as Function1<*, *>,
                renderCallback as Function1<*, *>,
                detailCallback as Function1<*, *>,
                this.onCardLongPress,
                this.showProgress,
                this.onBack,
                this.onDismiss,
                null,
                upcomingTitle,
                0,
                clickHandler as Function1<*, *>,
                upcomingEnabled,
                nextUpEnabled,
                this.progressByItem,
                modifier,
                lazyItems,
                this.listOffsetState,
                this.spacing,
                this.padding,
                cardStyle,
                cardWidth,
                this.textStyle,
                composer,
                0,
                50432
            )
        } else {
            k0Composer.X()
        }
    }
}
