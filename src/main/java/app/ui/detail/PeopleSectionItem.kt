/*
 * Builds the people section of a detail screen inside an item scope. It picks which section to
 * show and works out whether a company row exists. It also derives a size from a remembered
 * integer state. It then passes those, with nearly every constructor field, into
 * PeopleSectionContent, which the u.a0.h call renders keyed on the chosen section. Nothing is
 * computed when the composer's check on changed fails.
 */
package app.ui.detail

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.x_2
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaTrailer
import app.list.items.c_2
import app.list.items.i0_2
import g1.k0_2
import g1.m_2
import g1.o1_2
import kotlinx.coroutines.CoroutineScope

/**
 * Holds state, focus requesters, list states and callbacks that are mostly forwarded; only people,
 * isExpanded, meta, hasCompanyInfo, cast and expandedLabelState feed this class's own
 * computations.
 */
internal class PeopleSectionItem(
    private val people: List<PeopleSectionOption>,
    private val isExpanded: Boolean,
    private val meta: Meta,
    private val hasCompanyInfo: Boolean,
    private val cast: List<*>,
    private val expandedLabelState: MutableState<*>,
    private val metaId: String,
    private val firstFocusRequester: FocusRequester,
    private val secondFocusRequester: FocusRequester,
    private val thirdFocusRequester: FocusRequester,
    private val isCompactLayout: Boolean,
    private val isLoading2: Boolean,
    private val fourthFocusRequester: FocusRequester,
    private val isClickable: Boolean,
    private val sortOrder: List<*>,
    private val firstListState: i0_2,
    private val firstItems: List<*>,
    private val fifthFocusRequester: FocusRequester,
    private val onPersonClick: MutableState<*>,
    private val scrollState: o1_2,
    private val firstIntState: o1_2,
    private val firstState: MutableState<*>,
    private val secondState: MutableState<*>,
    private val thirdState: MutableState<*>,
    private val fourthState: MutableState<*>,
    private val fifthState: MutableState<*>,
    private val sixthState: MutableState<*>,
    private val seventhState: MutableState<*>,
    private val secondIntState: o1_2,
    private val thirdIntState: o1_2,
    private val eighthState: MutableState<*>,
    private val onDismiss: Function0<*>,
    private val secondListState: i0_2,
    private val scope: CoroutineScope,
    private val lifecycleOwner: x_2,
    private val onCastSelected: Function3<*, *, *, *>,
    private val columnCount: Int,
    private val sixthFocusRequester: FocusRequester,
    private val secondItems: List<*>,
    private val thirdListState: i0_2,
    private val title: String,
    private val seventhFocusRequester: FocusRequester,
    private val ninthState: MutableState<*>,
    private val onOtherSelected: Function3<*, *, *, *>,
    private val firstHandler: Function1<*, *>,
    private val lookup: Map<*, *>,
    private val eighthFocusRequester: FocusRequester,
    private val ninthFocusRequester: FocusRequester,
    private val rowCount: Int,
    private val trailer: MetaTrailer?,
    private val fourthListState: i0_2,
    private val tenthFocusRequester: FocusRequester,
    private val tenthState: MutableState<*>,
    private val otherAction: Function0<*>,
    private val secondHandler: Function1<*, *>,
    private val eleventhFocusRequester: FocusRequester,
    private val fifthListState: i0_2,
    private val eleventhState: MutableState<*>,
    private val subtitle: String,
    private val twelfthFocusRequester: FocusRequester,
    private val extras: Map<*, *>?,
    private val isLoading: Boolean,
    private val errorMessage: String?,
    private val thirteenthFocusRequester: FocusRequester,
    private val fourteenthFocusRequester: FocusRequester,
    private val fourthIntState: o1_2,
    private val fifthIntState: o1_2,
) : Function3<c_2, Composer, Int, Unit> {

    override fun invoke(itemScope: c_2, composer: Composer, changed: Int) {
        val composerImpl = composer as k0_2
        // Skips the body when the composer reports nothing has changed.
        if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
            val sections = people.map { it.section }
            // Expanded mode expects expandedLabelState to hold a PeopleSection and throws
            // ClassCastException otherwise; collapsed mode takes the first option's section, so an
            // empty people list throws NoSuchElementException.
            val targetSection = if (isExpanded) expandedLabelState.value as PeopleSection else sections.first()
            // && binds tighter than ||, so cast only counts together with hasCompanyInfo. With no
            // networks, no companies and two cast entries, hasCompanyInfo true gives true and
            // hasCompanyInfo false gives false.
            val hasCompanyRow = meta.networks.isNotEmpty() || meta.productionCompanies.isNotEmpty() ||
                hasCompanyInfo && cast.isNotEmpty()
            // When R returns m_2.a, a new o1_2 starting at 0 is created through a_2.f; any other
            // returned value is reused as the state.
            val remembered = composerImpl.R()
            val pixelSizeState = (
                if (remembered === m_2.a) kotlinx.coroutines.channels.a_2.f(0, composerImpl) else remembered
                ) as o1_2
            // Reads the j value for x2.l1_2.h as a t3.c_2 and converts the state's current integer
            // with its f0.
            val sizeDp = (composerImpl.j(x2.l1_2.h) as t3.c_2).f0(pixelSizeState.h())
            // The chosen section is the first argument and "peopleSectionSwitch" the label.
            // PeopleSectionContent takes its arguments by position, and many share a type, such as
            // the FocusRequester and MutableState groups. Swapping two of them still compiles but
            // wires up the wrong state. hasCompanyRow, sizeDp and pixelSizeState are the only
            // values computed here.
            u.a0.h(
                targetSection,
                null,
                v.d_2.n(160, 0, null, 6),
                "peopleSectionSwitch",
                q1.y_2.d(
                    -227010606,
                    PeopleSectionContent(
                        isExpanded, metaId, firstFocusRequester, secondFocusRequester, thirdFocusRequester,
                        isCompactLayout, isLoading2, fourthFocusRequester, isClickable, meta, sortOrder,
                        firstListState, firstItems, fifthFocusRequester, onPersonClick, scrollState, firstIntState,
                        firstState, secondState, thirdState, fourthState, fifthState, sixthState, seventhState,
                        secondIntState, thirdIntState, eighthState, onDismiss, secondListState, scope,
                        lifecycleOwner, onCastSelected, columnCount, sixthFocusRequester, secondItems,
                        thirdListState, title, seventhFocusRequester, ninthState, onOtherSelected, firstHandler,
                        lookup, eighthFocusRequester, hasCompanyInfo, cast, ninthFocusRequester, rowCount, trailer,
                        fourthListState, tenthFocusRequester, tenthState, otherAction, secondHandler,
                        eleventhFocusRequester, fifthListState, eleventhState, subtitle, twelfthFocusRequester,
                        hasCompanyRow, sizeDp, extras, isLoading, errorMessage, thirteenthFocusRequester,
                        fourteenthFocusRequester, pixelSizeState, fourthIntState, fifthIntState
                    ),
                    composer
                ),
                composer,
                28032,
                2
            )
        } else {
            // On this path nothing is read or built, so none of the fields above are touched.
            composerImpl.X()
        }
    }
}
