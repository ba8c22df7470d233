/*
 * Draws one company row of a lazy list on a detail screen. The lazy list calls invoke with the
 * item scope, the Composer and an Int of flags, and invoke renders a CompanySection whose title
 * and companies come from meta.networks or meta.productionCompanies, depending on sectionKind.
 * Each branch first reads a few states to work out a selected company id, a total, a count and a
 * fallback focus requester. It then builds five callback objects, keeps each in the composer's
 * remembered slots, and rebuilds one only when an object it receives is reported changed. Every
 * branch calls changed and rememberedValue in one fixed order, and the slot-based cache relies on
 * that order.
 */
package app.ui.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.LifecycleOwner
import app.di.UserRestriction
import app.util.AbstractDecoder
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Meta
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps every input of the item as a constructor property and serves as the three-argument body
 * given to a lazy list. The MutableState and MutableIntState holders are passed on as they are to
 * the callbacks, so the item and its callbacks work on the same holder objects. sectionKind picks
 * one of four branches in invoke, and each branch returns Unit.
 */
class DetailCompaniesItem(
    val meta: Meta,
    val isCompactView: Boolean,
    val preferPrimary: Boolean,
    val primaryPlaceholder: FocusRequester,
    val fallbackPlaceholder: FocusRequester,
    val lazyListState: LazyListState,
    val expandedState: MutableIntState,
    val scrollState: LazyListState,
    val visibilityState: MutableIntState,
    val rowIndexState: MutableState<*>,
    val lifecycleOwner: LifecycleOwner,
    val sectionTypeState: MutableState<*>,
    val selectedIndexState: MutableState<*>,
    val focusedIndexState: MutableState<*>,
    val visibleCountState: MutableState<*>,
    val loadingState: MutableState<*>,
    val companyIdState: MutableState<*>,
    val onItemClick: Function4<*, *, *, *, *>,
    val countState: MutableState<*>,
    val itemCountState: MutableState<*>,
    val totalCountState: MutableIntState,
    val scrollIndexState: MutableIntState,
    val onDismiss: Function0<*>,
    val navigator: DetailTapScroll,
    val scope: CoroutineScope,
    val fallbackIcon: FocusRequester,
    val pageSizeState: MutableIntState,
    val pageIndexState: MutableIntState,
    val sectionKind: Int,
) : Function3<Any?, Any?, Any?, Any> {

    // sectionKind 0 and 1 render the networks section, the others the production companies section
    override fun invoke(item: Any?, composer: Any?, flags: Any?): Any = when (sectionKind) {
        // Networks branch whose fallback focus target depends on whether meta.productionCompanies
        // is empty, unlike branch 1, which always supplies one.
        0 -> {
            // These casts throw ClassCastException unless the lazy list passes a LazyItemScope, a
            // Composer and an Int, in that order.
            item as LazyItemScope
            composer as Composer
            val f = flags as Int
            // shouldExecute decides whether the body runs or is skipped. Its first argument is
            // false only when the flags masked with 0x11 equal exactly 16. For example, flags 16
            // gives 16 and so false, while flags 17 gives 17 and flags 0 gives 0, both true. The
            // low bit of the flags is passed as the second argument.
            if (composer.shouldExecute((f and 0x11) != 16, f and 1)) {
                val title = AbstractDecoder.stringResource(R.string.detail_section_network, composer)
                val companies = meta.networks
                val isCompact = isCompactView
                val sectionType = sectionTypeState
                val companyIdState = companyIdState
                // companyId is set only in the non-compact layout and only when sectionTypeState
                // holds the very same COMPANY_OR_NETWORK instance, checked with ===. For example,
                // isCompactView = true gives null whatever the mode. The cast requires
                // companyIdState to hold an Int or null, or it throws. Reading .value here
                // subscribes this composition to the state, so a later write recomposes the item.
                val companyId: Int? = if (!isCompact && sectionType.value === CompanyDisplayMode.COMPANY_OR_NETWORK) companyIdState.value as Int? else null
                // Outside COMPANY_OR_NETWORK mode the total is fixed at 0 and totalCountState is
                // not read at all, so this item observes that state only while the mode is active.
                val totalCount = if (sectionType.value === CompanyDisplayMode.COMPANY_OR_NETWORK) totalCountState.intValue else 0
                // countState must hold an Int or null, or the cast throws. The next line picks the
                // fallback requester: primaryPlaceholder when preferPrimary is set and
                // meta.productionCompanies is empty, fallbackPlaceholder when only the list is
                // empty, and null when any production company exists. For example, preferPrimary =
                // false with an empty list gives fallbackPlaceholder.
                val sectionList = countState.value as Int?
                val fallback: FocusRequester? = if (preferPrimary && meta.productionCompanies.isEmpty()) primaryPlaceholder else if (meta.productionCompanies.isEmpty()) fallbackPlaceholder else null
                val metaId = meta.id
                // Each changed call compares the object passed in with the one stored at the
                // composer's current slot, stores the new one and moves on to the next slot. These
                // calls therefore must run in the same order on every composition. They are joined
                // with the non-short-circuit or so that none is skipped after an earlier one
                // returns true.
                val expandedChanged = composer.changed(expandedState)
                // What gets compared is the holder object itself, not the value read from it, so
                // writing a new value into scrollState or any other holder does not count as a
                // change here.
                val scrollChanged = composer.changed(scrollState)
                val visibilityChanged = composer.changed(visibilityState)
                val rowIndexChanged = composer.changed(rowIndexState)
                // changedInstance compares by reference identity, which is used for
                // lifecycleOwner, navigator and scope, while changed compares with equals.
                val ownerOrTypeChanged = composer.changedInstance(lifecycleOwner) or composer.changed(sectionType)
                val selectedChanged = composer.changed(selectedIndexState)
                val focusedChanged = composer.changed(focusedIndexState)
                val visibleOrCompanyChanged = composer.changed(visibleCountState) or composer.changed(loadingState) or composer.changed(companyIdState)
                // Together these checks cover all thirteen non-integer inputs that
                // MetaDetailLambda receives below.
                val clickOrMetaChanged = composer.changed(onItemClick) or composer.changed(meta)
                // rememberedValue returns the object kept at the next slot, or Composer.Empty on
                // the first composition, so the callback below is built once and then reused until
                // one of its inputs changes.
                val lambda1 = composer.rememberedValue()
                // The || short-circuits only the Empty test, because every changed call in the
                // chain has already run. Any holder replaced by a different object, or an empty
                // slot, leads to a rebuild.
                val finalComposer = if (expandedChanged or scrollChanged or visibilityChanged or rowIndexChanged or ownerOrTypeChanged or selectedChanged or focusedChanged or visibleOrCompanyChanged or clickOrMetaChanged || lambda1 === Composer.Companion.Empty) {
                    // MetaDetailLambda receives holders rather than their values, so a new value
                    // in one of them does not by itself rebuild this callback. The trailing
                    // integer differs in each branch and is passed as given.
                    val newLambda = MetaDetailLambda(
                        onItemClick,
                        meta,
                        lifecycleOwner,
                        scrollState,
                        expandedState,
                        visibilityState,
                        rowIndexState,
                        sectionType,
                        selectedIndexState,
                        focusedIndexState,
                        visibleCountState,
                        loadingState,
                        companyIdState,
                        3,
                    )
                    // Writing the new object back into the slot that rememberedValue just read
                    // makes the next composition find it there.
                    composer.updateRememberedValue(newLambda)
                    newLambda
                } else {
                    // The object from the previous composition is reused as is, keeping its
                    // identity stable for CompanySection.
                    lambda1
                }
                // The slot's object is used as a one-argument function. The cast fails if a
                // different object ends up in this slot, which is one more reason the order of
                // slot reads must not change.
                val onLoadMore = finalComposer as (Any?) -> Unit
                // Only replacing the countState holder itself rebuilds the object below. Writing a
                // new count into it does not.
                val changed = composer.changed(countState)
                val rememberedCount = composer.rememberedValue()
                val lambda2 = if (changed || rememberedCount === Composer.Companion.Empty) {
                    // StateSetter is built from countState and an integer that differs between
                    // branches, here 2, and it becomes the onCountChange argument.
                    val newLambda = StateSetter(2, countState)
                    composer.updateRememberedValue(newLambda)
                    newLambda
                } else {
                    rememberedCount
                }
                val onCountChange = lambda2 as (Any?) -> Unit
                // deferredAction holds the changed result for expandedState. The nine flags from
                // here on decide whether DeferredAction is rebuilt, and together they check
                // onDismiss and all twelve state holders it receives.
                val deferredAction = composer.changed(expandedState)
                val visibilityChanged2 = composer.changed(visibilityState)
                val itemCountChanged = composer.changed(itemCountState)
                val sectionTypeChanged = composer.changed(sectionType)
                // Four changed calls are joined with or so that each one consumes its slot even
                // when the first already reports a change.
                val indexStatesChanged = composer.changed(selectedIndexState) or composer.changed(focusedIndexState) or composer.changed(visibleCountState) or composer.changed(loadingState)
                val companyIdChanged = composer.changed(companyIdState)
                val totalCountChanged = composer.changed(totalCountState)
                val scrollIndexChanged = composer.changed(scrollIndexState)
                val rowOrDismissChanged = composer.changed(rowIndexState) or composer.changed(onDismiss)
                val lambda3 = composer.rememberedValue()
                // Same rebuild rule as the first callback: any reported change in the thirteen
                // checked inputs, or an empty slot, creates a new DeferredAction.
                val finalComposer2 = if (deferredAction or visibilityChanged2 or itemCountChanged or sectionTypeChanged or indexStatesChanged or companyIdChanged or totalCountChanged or scrollIndexChanged or rowOrDismissChanged || lambda3 === Composer.Companion.Empty) {
                    val newLambda = DeferredAction(
                        onDismiss,
                        expandedState,
                        visibilityState,
                        itemCountState,
                        sectionType,
                        selectedIndexState,
                        focusedIndexState,
                        visibleCountState,
                        loadingState,
                        companyIdState,
                        totalCountState,
                        scrollIndexState,
                        rowIndexState,
                        4,
                    )
                    composer.updateRememberedValue(newLambda)
                    newLambda
                } else {
                    lambda3
                }
                // The cached object is used as a no-argument function and passed to CompanySection
                // in the slot after onCountChange.
                val onDismiss2 = finalComposer2 as () -> Unit
                // SliderChangeHandler is rebuilt when navigator or scope is a new instance, or
                // when the scrollState or section-type holder is reported changed.
                val ce2 = composer.changedInstance(navigator) or composer.changed(scrollState) or composer.changed(sectionType)
                val scopeChanged = composer.changedInstance(scope)
                val lambda4 = composer.rememberedValue()
                // scope is checked on its own line, but it joins the same or chain, so a new
                // coroutine scope alone is enough to rebuild the handler.
                val finalComposer3 = if (ce2 or scopeChanged || lambda4 === Composer.Companion.Empty) {
                    val newLambda = SliderChangeHandler(
                        navigator,
                        scope,
                        scrollState,
                        pageSizeState,
                        pageIndexState,
                        sectionType,
                        3,
                    )
                    composer.updateRememberedValue(newLambda)
                    newLambda
                } else {
                    lambda4
                }
                // The handler is used as a one-argument function and passed to CompanySection
                // right after the dismiss callback.
                val onScrolled = finalComposer3 as (Any?) -> Unit
                // This callback depends only on navigator, compared by identity, and scrollState,
                // the two objects given to CompanyPageScrollRefB.
                val navigatorLambda = composer.changedInstance(navigator) or composer.changed(scrollState)
                val lambda5 = composer.rememberedValue()
                val finalComposer4 = if (navigatorLambda || lambda5 === Composer.Companion.Empty) {
                    val newLambda = CompanyPageScrollRefB(navigator, scrollState)
                    composer.updateRememberedValue(newLambda)
                    newLambda
                } else {
                    lambda5
                }
                // Last of the five remembered callbacks. It occupies the final slot this branch
                // reads before CompanySection.
                val onLoadComplete = finalComposer4 as () -> Unit
                // CompanySection gets the title, the list, the derived values and the five
                // callbacks in a fixed positional order, followed by the composer itself and a
                // trailing 0.
                CompanySection(
                    title,
                    companies,
                    lazyListState,
                    onLoadMore,
                    companyId,
                    totalCount,
                    sectionList,
                    onCountChange,
                    onDismiss2,
                    onScrolled,
                    fallback,
                    fallbackIcon,
                    onLoadComplete,
                    metaId,
                    composer,
                    0,
                )
            } else {
                // When shouldExecute returns false, skipToGroupEnd moves the composer past this
                // item's group. Its previous output stays in place, and none of the slots above
                // are read or written.
                composer.skipToGroupEnd()
            }
            // Each branch ends with Unit, which satisfies invoke's Any return type.
            Unit
        }
        // Second networks branch. Its flow matches branch 0, but the integers passed to the
        // callbacks and the class of the last callback differ.
        1 -> {
            item as LazyItemScope
            composer as Composer
            val f = flags as Int
            if (composer.shouldExecute((f and 0x11) != 16, f and 1)) {
                val title = AbstractDecoder.stringResource(R.string.detail_section_network, composer)
                val companies = meta.networks
                val isCompact = isCompactView
                val sectionType = sectionTypeState
                // companyIdState is named data here. companyId and totalCount are worked out
                // exactly as in branch 0.
                val data = companyIdState
                val companyId: Int? = if (!isCompact && sectionType.value === CompanyDisplayMode.COMPANY_OR_NETWORK) data.value as Int? else null
                val totalCount = if (sectionType.value === CompanyDisplayMode.COMPANY_OR_NETWORK) totalCountState.intValue else 0
                // In this branch the fallback requester never depends on the lists. preferPrimary
                // alone chooses primaryPlaceholder or fallbackPlaceholder, so CompanySection
                // always gets a non-null requester.
                val sectionList = countState.value as Int?
                val fallback = if (preferPrimary) primaryPlaceholder else fallbackPlaceholder
                val metaId = meta.id
                val expandedChanged = composer.changed(expandedState)
                val scrollChanged = composer.changed(scrollState)
                val visibilityChanged = composer.changed(visibilityState)
                val rowIndexChanged = composer.changed(rowIndexState)
                val ownerOrTypeChanged = composer.changedInstance(lifecycleOwner) or composer.changed(sectionType)
                val selectedChanged = composer.changed(selectedIndexState)
                val focusedChanged = composer.changed(focusedIndexState)
                val visibleOrCompanyChanged = composer.changed(visibleCountState) or composer.changed(loadingState) or composer.changed(data)
                val clickOrMetaChanged = composer.changed(onItemClick) or composer.changed(meta)
                val lambda1 = composer.rememberedValue()
                // Same thirteen inputs and the same order of changed calls as in branch 0, so a
                // change to the same holders rebuilds MetaDetailLambda here.
                val finalComposer = if (expandedChanged or scrollChanged or visibilityChanged or rowIndexChanged or ownerOrTypeChanged or selectedChanged or focusedChanged or visibleOrCompanyChanged or clickOrMetaChanged || lambda1 === Composer.Companion.Empty) {
                    val newLambda = MetaDetailLambda(
                        onItemClick,
                        meta,
                        lifecycleOwner,
                        scrollState,
                        expandedState,
                        visibilityState,
                        rowIndexState,
                        sectionType,
                        selectedIndexState,
                        focusedIndexState,
                        visibleCountState,
                        loadingState,
                        data,
                        2,
                    )
                    composer.updateRememberedValue(newLambda)
                    newLambda
                } else {
                    lambda1
                }
                val onLoadMore = finalComposer as (Any?) -> Unit
                val changed = composer.changed(countState)
                val rememberedCount = composer.rememberedValue()
                val lambda2 = if (changed || rememberedCount === Composer.Companion.Empty) {
                    // Same StateSetter construction as in branch 0, with 1 instead of 2 as the
                    // integer.
                    val newLambda = StateSetter(1, countState)
                    composer.updateRememberedValue(newLambda)
                    newLambda
                } else {
                    rememberedCount
                }
                val onCountChange = lambda2 as (Any?) -> Unit
                val deferredAction = composer.changed(expandedState)
                val visibilityChanged2 = composer.changed(visibilityState)
                val itemCountChanged = composer.changed(itemCountState)
                val sectionTypeChanged = composer.changed(sectionType)
                val indexStatesChanged = composer.changed(selectedIndexState) or composer.changed(focusedIndexState) or composer.changed(visibleCountState) or composer.changed(loadingState)
                val companyIdChanged = composer.changed(data)
                val totalCountChanged = composer.changed(totalCountState)
                val scrollIndexChanged = composer.changed(scrollIndexState)
                val rowOrDismissChanged = composer.changed(rowIndexState) or composer.changed(onDismiss)
                val lambda3 = composer.rememberedValue()
                val finalComposer2 = if (deferredAction or visibilityChanged2 or itemCountChanged or sectionTypeChanged or indexStatesChanged or companyIdChanged or totalCountChanged or scrollIndexChanged or rowOrDismissChanged || lambda3 === Composer.Companion.Empty) {
                    // DeferredAction gets the same thirteen inputs as in branch 0, with 3 as the
                    // trailing integer.
                    val newLambda = DeferredAction(onDismiss, expandedState, visibilityState, itemCountState, sectionType, selectedIndexState, focusedIndexState, visibleCountState, loadingState, data, totalCountState, scrollIndexState, rowIndexState, 3)
                    composer.updateRememberedValue(newLambda)
                    newLambda
                } else {
                    lambda3
                }
                val onDismiss2 = finalComposer2 as () -> Unit
                val ce2 = composer.changedInstance(navigator) or composer.changed(scrollState) or composer.changed(sectionType)
                val scopeChanged = composer.changedInstance(scope)
                val lambda4 = composer.rememberedValue()
                val finalComposer3 = if (ce2 or scopeChanged || lambda4 === Composer.Companion.Empty) {
                    // SliderChangeHandler gets the same six objects as in branch 0, with 2 as the
                    // trailing integer.
                    val newLambda = SliderChangeHandler(navigator, scope, scrollState, pageSizeState, pageIndexState, sectionType, 2)
                    composer.updateRememberedValue(newLambda)
                    newLambda
                } else {
                    lambda4
                }
                val onScrolled = finalComposer3 as (Any?) -> Unit
                val navigatorLambda = composer.changedInstance(navigator) or composer.changed(scrollState)
                val lambda5 = composer.rememberedValue()
                val finalComposer4 = if (navigatorLambda || lambda5 === Composer.Companion.Empty) {
                    // CompanyPageScrollCheck takes the place of CompanyPageScrollRefB and is keyed
                    // on the same two objects.
                    val newLambda = CompanyPageScrollCheck(navigator, scrollState)
                    composer.updateRememberedValue(newLambda)
                    newLambda
                } else {
                    lambda5
                }
                val onLoadComplete = finalComposer4 as () -> Unit
                // Only the fallback requester and the callback objects distinguish this call from
                // the one in branch 0.
                CompanySection(
                    title,
                    companies,
                    lazyListState,
                    onLoadMore,
                    companyId,
                    totalCount,
                    sectionList,
                    onCountChange,
                    onDismiss2,
                    onScrolled,
                    fallback,
                    fallbackIcon,
                    onLoadComplete,
                    metaId,
                    composer,
                    0,
                )
            } else {
                // Skipping here leaves the earlier rendering of this networks section untouched.
                composer.skipToGroupEnd()
            }
            Unit
        }
        // Production companies branch, the mirror of branch 0 with the lists swapped. The title
        // comes from detail_section_production, and the fallback requester depends on whether
        // meta.networks is empty.
        2 -> {
            item as LazyItemScope
            composer as Composer
            val f = flags as Int
            if (composer.shouldExecute((f and 0x11) != 16, f and 1)) {
                val title = AbstractDecoder.stringResource(R.string.detail_section_production, composer)
                // meta.productionCompanies is passed to CompanySection as it is. An empty list is
                // handed over too, and this code does not filter it.
                val companies = meta.productionCompanies
                val isCompact = isCompactView
                val sectionType = sectionTypeState
                val data = companyIdState
                val companyId: Int? = if (!isCompact && sectionType.value === CompanyDisplayMode.COMPANY_OR_NETWORK) data.value as Int? else null
                val totalCount = if (sectionType.value === CompanyDisplayMode.COMPANY_OR_NETWORK) totalCountState.intValue else 0
                // countState must hold an Int or null. The next line gives primaryPlaceholder when
                // preferPrimary is set and meta.networks is empty, fallbackPlaceholder when
                // networks is empty otherwise, and null when any network exists. For example,
                // preferPrimary = true with no networks gives primaryPlaceholder.
                val sectionList = countState.value as Int?
                val fallback: FocusRequester? = if (preferPrimary && meta.networks.isEmpty()) primaryPlaceholder else if (meta.networks.isEmpty()) fallbackPlaceholder else null
                val metaId = meta.id
                val expandedChanged = composer.changed(expandedState)
                val scrollChanged = composer.changed(scrollState)
                val visibilityChanged = composer.changed(visibilityState)
                val rowIndexChanged = composer.changed(rowIndexState)
                val ownerOrTypeChanged = composer.changedInstance(lifecycleOwner) or composer.changed(sectionType)
                val selectedChanged = composer.changed(selectedIndexState)
                val focusedChanged = composer.changed(focusedIndexState)
                val visibleOrCompanyChanged = composer.changed(visibleCountState) or composer.changed(loadingState) or composer.changed(data)
                val clickOrMetaChanged = composer.changed(onItemClick) or composer.changed(meta)
                val lambda1 = composer.rememberedValue()
                val finalComposer = if (expandedChanged or scrollChanged or visibilityChanged or rowIndexChanged or ownerOrTypeChanged or selectedChanged or focusedChanged or visibleOrCompanyChanged or clickOrMetaChanged || lambda1 === Composer.Companion.Empty) {
                    // Same MetaDetailLambda inputs as in the other branches, with 1 as the
                    // trailing integer.
                    val newLambda = MetaDetailLambda(
                        onItemClick,
                        meta,
                        lifecycleOwner,
                        scrollState,
                        expandedState,
                        visibilityState,
                        rowIndexState,
                        sectionType,
                        selectedIndexState,
                        focusedIndexState,
                        visibleCountState,
                        loadingState,
                        data,
                        1,
                    )
                    composer.updateRememberedValue(newLambda)
                    newLambda
                } else {
                    lambda1
                }
                val onLoadMore = finalComposer as (Any?) -> Unit
                val changed = composer.changed(countState)
                val rememberedCount = composer.rememberedValue()
                val lambda2 = if (changed || rememberedCount === Composer.Companion.Empty) {
                    // In this branch the count callback is a UserRestriction built from 28 and
                    // countState instead of a StateSetter. It must still be callable as a
                    // one-argument function for the cast below.
                    val newLambda = UserRestriction(28, countState)
                    composer.updateRememberedValue(newLambda)
                    newLambda
                } else {
                    rememberedCount
                }
                val onCountChange = lambda2 as (Any?) -> Unit
                val deferredAction = composer.changed(expandedState)
                val visibilityChanged2 = composer.changed(visibilityState)
                val itemCountChanged = composer.changed(itemCountState)
                val sectionTypeChanged = composer.changed(sectionType)
                val indexStatesChanged = composer.changed(selectedIndexState) or composer.changed(focusedIndexState) or composer.changed(visibleCountState) or composer.changed(loadingState)
                val companyIdChanged = composer.changed(data)
                val totalCountChanged = composer.changed(totalCountState)
                val scrollIndexChanged = composer.changed(scrollIndexState)
                val rowOrDismissChanged = composer.changed(rowIndexState) or composer.changed(onDismiss)
                val lambda3 = composer.rememberedValue()
                val finalComposer2 = if (deferredAction or visibilityChanged2 or itemCountChanged or sectionTypeChanged or indexStatesChanged or companyIdChanged or totalCountChanged or scrollIndexChanged or rowOrDismissChanged || lambda3 === Composer.Companion.Empty) {
                    // DeferredAction gets its trailing integer 1 here. The other inputs and the
                    // rebuild rule are the same as before.
                    val newLambda = DeferredAction(onDismiss, expandedState, visibilityState, itemCountState, sectionType, selectedIndexState, focusedIndexState, visibleCountState, loadingState, data, totalCountState, scrollIndexState, rowIndexState, 1)
                    composer.updateRememberedValue(newLambda)
                    newLambda
                } else {
                    lambda3
                }
                val onDismiss2 = finalComposer2 as () -> Unit
                val ce2 = composer.changedInstance(navigator) or composer.changed(scrollState) or composer.changed(sectionType)
                val scopeChanged = composer.changedInstance(scope)
                val lambda4 = composer.rememberedValue()
                val finalComposer3 = if (ce2 or scopeChanged || lambda4 === Composer.Companion.Empty) {
                    // SliderChangeHandler with trailing integer 1.
                    val newLambda = SliderChangeHandler(navigator, scope, scrollState, pageSizeState, pageIndexState, sectionType, 1)
                    composer.updateRememberedValue(newLambda)
                    newLambda
                } else {
                    lambda4
                }
                val onScrolled = finalComposer3 as (Any?) -> Unit
                val navigatorLambda = composer.changedInstance(navigator) or composer.changed(scrollState)
                val lambda5 = composer.rememberedValue()
                val finalComposer4 = if (navigatorLambda || lambda5 === Composer.Companion.Empty) {
                    // CompanyFocusHandlerThree fills the last callback slot for this branch and is
                    // keyed on navigator and scrollState as before.
                    val newLambda = CompanyFocusHandlerThree(navigator, scrollState)
                    composer.updateRememberedValue(newLambda)
                    newLambda
                } else {
                    lambda5
                }
                val onLoadComplete = finalComposer4 as () -> Unit
                // Same positional order of arguments as in the networks branches, so
                // CompanySection gets every input at the same position in all four branches.
                CompanySection(
                    title,
                    companies,
                    lazyListState,
                    onLoadMore,
                    companyId,
                    totalCount,
                    sectionList,
                    onCountChange,
                    onDismiss2,
                    onScrolled,
                    fallback,
                    fallbackIcon,
                    onLoadComplete,
                    metaId,
                    composer,
                    0,
                )
            } else {
                // Skipping keeps the earlier output of the production companies section.
                composer.skipToGroupEnd()
            }
            Unit
        }
        else -> {
            // Any sectionKind other than 0, 1 or 2, including negative values, lands here. It
            // renders production companies with a fallback requester chosen as in branch 1.
            item as LazyItemScope
            composer as Composer
            val f = flags as Int
            if (composer.shouldExecute((f and 0x11) != 16, f and 1)) {
                val title = AbstractDecoder.stringResource(R.string.detail_section_production, composer)
                val companies = meta.productionCompanies
                val isCompact = isCompactView
                val sectionType = sectionTypeState
                val data = companyIdState
                val companyId: Int? = if (!isCompact && sectionType.value === CompanyDisplayMode.COMPANY_OR_NETWORK) data.value as Int? else null
                val totalCount = if (sectionType.value === CompanyDisplayMode.COMPANY_OR_NETWORK) totalCountState.intValue else 0
                // preferPrimary alone decides between the two placeholders, so the fallback is
                // never null in this branch.
                val sectionList = countState.value as Int?
                val fallback = if (preferPrimary) primaryPlaceholder else fallbackPlaceholder
                val metaId = meta.id
                val expandedChanged = composer.changed(expandedState)
                val scrollChanged = composer.changed(scrollState)
                val visibilityChanged = composer.changed(visibilityState)
                val rowIndexChanged = composer.changed(rowIndexState)
                val ownerOrTypeChanged = composer.changedInstance(lifecycleOwner) or composer.changed(sectionType)
                val selectedChanged = composer.changed(selectedIndexState)
                val focusedChanged = composer.changed(focusedIndexState)
                val visibleOrCompanyChanged = composer.changed(visibleCountState) or composer.changed(loadingState) or composer.changed(data)
                val clickOrMetaChanged = composer.changed(onItemClick) or composer.changed(meta)
                val lambda1 = composer.rememberedValue()
                val finalComposer = if (expandedChanged or scrollChanged or visibilityChanged or rowIndexChanged or ownerOrTypeChanged or selectedChanged or focusedChanged or visibleOrCompanyChanged or clickOrMetaChanged || lambda1 === Composer.Companion.Empty) {
                    // MetaDetailLambda with trailing integer 0. Its inputs are unchanged.
                    val newLambda = MetaDetailLambda(
                        onItemClick,
                        meta,
                        lifecycleOwner,
                        scrollState,
                        expandedState,
                        visibilityState,
                        rowIndexState,
                        sectionType,
                        selectedIndexState,
                        focusedIndexState,
                        visibleCountState,
                        loadingState,
                        data,
                        0,
                    )
                    composer.updateRememberedValue(newLambda)
                    newLambda
                } else {
                    lambda1
                }
                val onLoadMore = finalComposer as (Any?) -> Unit
                val changed = composer.changed(countState)
                val rememberedCount = composer.rememberedValue()
                val lambda2 = if (changed || rememberedCount === Composer.Companion.Empty) {
                    // The count callback here is a UserRestriction built from 26 and countState.
                    val newLambda = UserRestriction(26, countState)
                    composer.updateRememberedValue(newLambda)
                    newLambda
                } else {
                    rememberedCount
                }
                val onCountChange = lambda2 as (Any?) -> Unit
                val deferredAction = composer.changed(expandedState)
                val visibilityChanged2 = composer.changed(visibilityState)
                val itemCountChanged = composer.changed(itemCountState)
                val sectionTypeChanged = composer.changed(sectionType)
                val indexStatesChanged = composer.changed(selectedIndexState) or composer.changed(focusedIndexState) or composer.changed(visibleCountState) or composer.changed(loadingState)
                val companyIdChanged = composer.changed(data)
                val totalCountChanged = composer.changed(totalCountState)
                val scrollIndexChanged = composer.changed(scrollIndexState)
                val rowOrDismissChanged = composer.changed(rowIndexState) or composer.changed(onDismiss)
                val lambda3 = composer.rememberedValue()
                val finalComposer2 = if (deferredAction or visibilityChanged2 or itemCountChanged or sectionTypeChanged or indexStatesChanged or companyIdChanged or totalCountChanged or scrollIndexChanged or rowOrDismissChanged || lambda3 === Composer.Companion.Empty) {
                    // DeferredAction with trailing integer 0.
                    val newLambda = DeferredAction(onDismiss, expandedState, visibilityState, itemCountState, sectionType, selectedIndexState, focusedIndexState, visibleCountState, loadingState, data, totalCountState, scrollIndexState, rowIndexState, 0)
                    composer.updateRememberedValue(newLambda)
                    newLambda
                } else {
                    lambda3
                }
                val onDismiss2 = finalComposer2 as () -> Unit
                val ce2 = composer.changedInstance(navigator) or composer.changed(scrollState) or composer.changed(sectionType)
                val scopeChanged = composer.changedInstance(scope)
                val lambda4 = composer.rememberedValue()
                val finalComposer3 = if (ce2 or scopeChanged || lambda4 === Composer.Companion.Empty) {
                    // SliderChangeHandler with trailing integer 0.
                    val newLambda = SliderChangeHandler(navigator, scope, scrollState, pageSizeState, pageIndexState, sectionType, 0)
                    composer.updateRememberedValue(newLambda)
                    newLambda
                } else {
                    lambda4
                }
                val onScrolled = finalComposer3 as (Any?) -> Unit
                val navigatorLambda = composer.changedInstance(navigator) or composer.changed(scrollState)
                val lambda5 = composer.rememberedValue()
                val finalComposer4 = if (navigatorLambda || lambda5 === Composer.Companion.Empty) {
                    // CompanyPageScrollRefA is the last-slot callback for this branch and is keyed
                    // on navigator and scrollState.
                    val newLambda = CompanyPageScrollRefA(navigator, scrollState)
                    composer.updateRememberedValue(newLambda)
                    newLambda
                } else {
                    lambda5
                }
                val onLoadComplete = finalComposer4 as () -> Unit
                // Final CompanySection call. Its inputs differ from branch 2 only in the fallback
                // requester and the callback objects.
                CompanySection(
                    title,
                    companies,
                    lazyListState,
                    onLoadMore,
                    companyId,
                    totalCount,
                    sectionList,
                    onCountChange,
                    onDismiss2,
                    onScrolled,
                    fallback,
                    fallbackIcon,
                    onLoadComplete,
                    metaId,
                    composer,
                    0,
                )
            } else {
                // When the body is skipped, this item's earlier output and all its remembered
                // callbacks stay as they were.
                composer.skipToGroupEnd()
            }
            // Unit is returned here as in every other branch.
            Unit
        }
    }
}
