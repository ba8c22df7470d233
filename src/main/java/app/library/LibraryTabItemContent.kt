/*
 * Renders one chip per lazy-list item for a row of library tabs, choosing among four layouts by a
 * fixed variant number. The function object is invoked with the item scope, the item index, the
 * composer and a changed-flags integer. It merges those flags into a dirty mask and skips when the
 * runtime declines to run; otherwise it looks up tabs[index], derives a highlighted flag from
 * state, and gives the focus requester only to the chip matching the first entry of allTabs. Each
 * variant caches its semantics and click action in remembered values, passes everything to
 * ChipButtons.chipButton, and opens and closes replace groups in matched pairs around every
 * branch.
 */
package app.library

import androidx.compose.foundation.layout.b_2
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.localizedMembershipTitle
import common.SelectionSemantics
import detail.TextLabelContent
import focus.FocusRequesterModifiers
import focus.FocusTarget
import lambda.ComposableLambdas
import lazylist.ItemScope
import modifier.EmptyModifier
import modifier.UiModifier
import runtime.ComposerDefaults
import runtime.RuntimeComposer
import runtime.UiComposer
import semantics.SemanticsModifiers
import shape.CornerShape
import theme.AppColorScheme
import app.theme.LocalAppColors
import tvbutton.ChipButtonColors
import tvbutton.ChipButtonDefaults
import tvbutton.ChipButtons

/**
 * Item content for a row of library list tabs.
 *
 * [variant] selects the rendering:
 * 0 – membership chip with semantics,
 * 1 – membership chip labelled with the localized membership title,
 * 2 – membership chip with a check mark prefix and no selection semantics,
 * else – single selection chip where [state] is the selected tab key.
 */
class LibraryTabItemContent(
    @JvmField val tabs: List<*>,
    @JvmField val state: Any?,
    @JvmField val disabled: Boolean,
    @JvmField val allTabs: List<*>,
    @JvmField val focusRequester: FocusTarget,
    @JvmField val onTabClick: Function1<*, *>,
    @JvmField val variant: Int,
) : Function4<Any?, Any?, Any?, Any?, Any> {

    /**
     * Arguments arrive untyped and are cast in the order item scope, index, composer, changed
     * flags; a value of the wrong type fails with a ClassCastException. Each branch either emits
     * one chip or skips, then returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any {
        val variant = this.variant
        val focusRequester = this.focusRequester
        val allTabs = this.allTabs
        val disabled = this.disabled
        val state = this.state
        val tabs = this.tabs
        // Sentinel that rememberedValue returns for a slot never written; each cache check below
        // compares against it by identity, so a fresh item always builds its cached objects once.
        val empty = ComposerDefaults.empty
        val onTabClick = this.onTabClick
        val modifier = EmptyModifier.INSTANCE
        // Variants 0 to 2 cast state to a Map from tab key to membership, while any other value
        // casts it to the key of the single selected tab, so the state supplied must match the
        // variant.
        when (variant) {
            0 -> {
                val scope = p1 as ItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as UiComposer
                val changedFlags = (p4 as Number).toInt()
                var dirty: Int
                // When the caller's flags have no bits set under mask 6, the composer is asked
                // whether scope changed, recording 4 for changed or 2 for unchanged; otherwise the
                // caller's flags are kept as they are.
                if ((changedFlags and 6) == 0) {
                    dirty = changedFlags or (if ((composer as RuntimeComposer).changedObject(scope)) 4 else 2)
                } else {
                    dirty = changedFlags
                }
                // Same merge for the index under mask 0x30, recording 32 for changed or 16 for
                // unchanged.
                if ((changedFlags and 0x30) == 0) {
                    dirty = dirty or (if ((composer as RuntimeComposer).changedInt(index)) 32 else 16)
                }
                // Skipping is only possible when the masked dirty bits equal 146 exactly. With
                // changedFlags 0 and nothing changed, dirty becomes 2 or 16 = 18, and 18 and 0x93
                // is 18, so shouldRender is true; with changedFlags 128 and nothing changed, dirty
                // is 146, the masked value matches, and shouldRender is false.
                val shouldRender = (dirty and 0x93) != 146
                val impl = composer as RuntimeComposer
                // Bit 0 of dirty and shouldRender go to the runtime; when it returns false, the
                // else branch calls skipToGroupEnd instead of composing.
                if (impl.shouldExecute(dirty and 1, shouldRender)) {
                    // The index comes from the lazy list and must lie within tabs; an index past
                    // the end throws IndexOutOfBoundsException before any group is opened.
                    val tab = tabs[index] as LibraryListTab
                    // This outer group is closed by the endGroup at the end of the block, after
                    // every nested group has been closed, which keeps the groups balanced.
                    impl.startReplaceGroup(-2041572899)
                    // Only an entry equal to Boolean true counts as membership; a missing key, a
                    // null or any other value leaves the chip unhighlighted.
                    val isMember = (state as Map<*, *>)[tab.key] == true
                    val enabled = !disabled
                    val key = tab.key
                    // Only the chip whose key equals the first element of allTabs gets the focus
                    // requester attached. If allTabs is empty, firstTab is null and the key is
                    // compared with null, so no tab with a non-null key receives it.
                    val firstTab = allTabs.firstOrNull() as LibraryListTab?
                    val baseModifier: UiModifier = if (key == firstTab?.key)
                        FocusRequesterModifiers.focusRequester(b_2.f(modifier, 1.0f), focusRequester)
                    else
                        b_2.f(modifier, 1.0f)
                    val memberChanged = impl.changedBoolean(isMember)
                    // The semantics object is rebuilt only when isMember changed since the last
                    // pass or the slot is still empty; otherwise the cached instance is reused and
                    // the semantics modifier receives the same object.
                    var semanticsProps = impl.rememberedValue()
                    if (memberChanged || semanticsProps === empty) {
                        semanticsProps = SelectionSemantics(isMember, 5)
                        impl.updateRememberedValue(semanticsProps)
                    }
                    val semanticModifier: UiModifier =
                        SemanticsModifiers.semantics(baseModifier, false, semanticsProps as Function1<*, *>)
                    val shape: CornerShape = ChipButtonDefaults.shape
                    val containerColor: Long
                    // Each colour branch opens its own replace group with a distinct key, and the
                    // single endGroup after the if/else closes whichever one ran. Members get the
                    // highlight colour, and all other tabs get surface.
                    if (isMember) {
                        impl.startReplaceGroup(349808767)
                        containerColor = (impl.consume(LocalAppColors.local) as AppColorScheme).highlight
                    } else {
                        impl.startReplaceGroup(349810014)
                        containerColor = (impl.consume(LocalAppColors.local) as AppColorScheme).surface
                    }
                    impl.endGroup(false)
                    // Only the container colour depends on membership; the content colour passed
                    // here is onSurface from the same scheme in both cases.
                    val colors: ChipButtonColors = ChipButtonDefaults.colors(
                        containerColor,
                        (impl.consume(LocalAppColors.local) as AppColorScheme).onSurface,
                        0L, 0L, 0L, 0L, composer, 252
                    )
                    // Kotlin's or on Booleans does not short-circuit, so both changedObject checks
                    // run on every pass even when the first already reports a change.
                    val clickChanged = impl.changedObject(onTabClick) or impl.changedObject(tab)
                    // Read after the semantics value in each variant that caches both, so the two
                    // cached objects are always read in the same order.
                    var onClick = impl.rememberedValue()
                    if (clickChanged || onClick === empty) {
                        onClick = TabClickAction(onTabClick, tab, 0)
                        impl.updateRememberedValue(onClick)
                    }
                    // Receives the cached click action, the modifier carrying focus and semantics,
                    // the enabled flag negated from disabled, the colours and a composable label
                    // built from the tab; the remaining parameters are left null and the trailing
                    // integers are passed through as given.
                    ChipButtons.chipButton(
                        onClick as Function0<*>, semanticModifier, enabled, null, null, colors, null, null,
                        ComposableLambdas.composableLambda(-2002566336, TabLabelContent(tab, 0), composer),
                        composer, 0, 384, 3956
                    )
                    impl.endGroup(false)
                } else {
                    // The runtime declined to run this item, so it skips to the end of the group
                    // without composing a chip on this pass.
                    impl.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val scope = p1 as ItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as UiComposer
                val changedFlags = (p4 as Number).toInt()
                var dirty: Int
                if ((changedFlags and 6) == 0) {
                    dirty = changedFlags or (if ((composer as RuntimeComposer).changedObject(scope)) 4 else 2)
                } else {
                    dirty = changedFlags
                }
                if ((changedFlags and 0x30) == 0) {
                    dirty = dirty or (if ((composer as RuntimeComposer).changedInt(index)) 32 else 16)
                }
                val shouldRender = (dirty and 0x93) != 146
                val impl = composer as RuntimeComposer
                if (impl.shouldExecute(dirty and 1, shouldRender)) {
                    val tab = tabs[index] as LibraryListTab
                    impl.startReplaceGroup(-1147549479)
                    val isMember = (state as Map<*, *>)[tab.key] == true
                    // Unlike variant 0, the label is the localized membership title computed here
                    // from the tab and wrapped in TextLabelContent.
                    val title = localizedMembershipTitle(tab, composer, 0)
                    val key = tab.key
                    val firstTab = allTabs.firstOrNull() as LibraryListTab?
                    val baseModifier: UiModifier = if (key == firstTab?.key)
                        FocusRequesterModifiers.focusRequester(b_2.f(modifier, 1.0f), focusRequester)
                    else
                        b_2.f(modifier, 1.0f)
                    val enabled = !disabled
                    val memberChanged = impl.changedBoolean(isMember)
                    var semanticsProps = impl.rememberedValue()
                    if (memberChanged || semanticsProps === empty) {
                        // Same caching rule as variant 0; only the second constructor argument
                        // differs.
                        semanticsProps = SelectionSemantics(isMember, 10)
                        impl.updateRememberedValue(semanticsProps)
                    }
                    val semanticModifier: UiModifier =
                        SemanticsModifiers.semantics(baseModifier, false, semanticsProps as Function1<*, *>)
                    val shape: CornerShape = ChipButtonDefaults.shape
                    val containerColor: Long
                    if (isMember) {
                        impl.startReplaceGroup(-868269304)
                        containerColor = (impl.consume(LocalAppColors.local) as AppColorScheme).highlight
                    } else {
                        impl.startReplaceGroup(-868268057)
                        containerColor = (impl.consume(LocalAppColors.local) as AppColorScheme).surface
                    }
                    impl.endGroup(false)
                    val colors: ChipButtonColors = ChipButtonDefaults.colors(
                        containerColor,
                        (impl.consume(LocalAppColors.local) as AppColorScheme).onSurface,
                        0L, 0L, 0L, 0L, composer, 252
                    )
                    val clickChanged = impl.changedObject(onTabClick) or impl.changedObject(tab)
                    var onClick = impl.rememberedValue()
                    if (clickChanged || onClick === empty) {
                        onClick = TabClickAction(onTabClick, tab, 1)
                        impl.updateRememberedValue(onClick)
                    }
                    ChipButtons.chipButton(
                        onClick as Function0<*>, semanticModifier, enabled, null, null, colors, null, null,
                        ComposableLambdas.composableLambda(1499024361, TextLabelContent(title, 0), composer),
                        composer, 0, 384, 3956
                    )
                    impl.endGroup(false)
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val scope = p1 as ItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as UiComposer
                val changedFlags = (p4 as Number).toInt()
                var dirty: Int
                if ((changedFlags and 6) == 0) {
                    dirty = changedFlags or (if ((composer as RuntimeComposer).changedObject(scope)) 4 else 2)
                } else {
                    dirty = changedFlags
                }
                if ((changedFlags and 0x30) == 0) {
                    dirty = dirty or (if ((composer as RuntimeComposer).changedInt(index)) 32 else 16)
                }
                val shouldRender = (dirty and 0x93) != 146
                // Variant 2 builds no semantics object, so the click action is its only remembered
                // value.
                val skipBit = dirty and 1
                val impl = composer as RuntimeComposer
                if (impl.shouldExecute(skipBit, shouldRender)) {
                    val tab = tabs[index] as LibraryListTab
                    impl.startReplaceGroup(-1641238394)
                    val isMember = (state as Map<*, *>)[tab.key] == true
                    val title: String
                    // Members get a check-mark prefix in the label text itself. Each branch opens
                    // its own replace group, so the title lookup runs in a distinct group for
                    // members and non-members.
                    if (isMember) {
                        impl.startReplaceGroup(-1022772706)
                        title = "\u2713 " + localizedMembershipTitle(tab, composer, 0)
                    } else {
                        impl.startReplaceGroup(-1022771058)
                        title = localizedMembershipTitle(tab, composer, 0)
                    }
                    impl.endGroup(false)
                    val enabled = !disabled
                    val key = tab.key
                    val firstTab = allTabs.firstOrNull() as LibraryListTab?
                    val baseModifier: UiModifier = if (key == firstTab?.key)
                        FocusRequesterModifiers.focusRequester(b_2.f(modifier, 1.0f), focusRequester)
                    else
                        b_2.f(modifier, 1.0f)
                    val shape: CornerShape = ChipButtonDefaults.shape
                    val containerColor: Long
                    if (isMember) {
                        impl.startReplaceGroup(-1022752253)
                        containerColor = (impl.consume(LocalAppColors.local) as AppColorScheme).highlight
                    } else {
                        impl.startReplaceGroup(-1022751006)
                        containerColor = (impl.consume(LocalAppColors.local) as AppColorScheme).surface
                    }
                    impl.endGroup(false)
                    val colors: ChipButtonColors = ChipButtonDefaults.colors(
                        containerColor,
                        (impl.consume(LocalAppColors.local) as AppColorScheme).onSurface,
                        0L, 0L, 0L, 0L, composer, 252
                    )
                    val clickChanged = impl.changedObject(onTabClick) or impl.changedObject(tab)
                    var onClick = impl.rememberedValue()
                    if (clickChanged || onClick === empty) {
                        onClick = TabClickAction(onTabClick, tab, 2)
                        impl.updateRememberedValue(onClick)
                    }
                    // baseModifier is passed to the chip directly, without the semantics wrapper
                    // the other variants apply.
                    ChipButtons.chipButton(
                        onClick as Function0<*>, baseModifier, enabled, null, null, colors, null, null,
                        ComposableLambdas.composableLambda(-64611132, TextLabelContent(title, 1), composer),
                        composer, 0, 384, 3956
                    )
                    impl.endGroup(false)
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val scope = p1 as ItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as UiComposer
                val changedFlags = (p4 as Number).toInt()
                var dirty: Int
                if ((changedFlags and 6) == 0) {
                    dirty = changedFlags or (if ((composer as RuntimeComposer).changedObject(scope)) 4 else 2)
                } else {
                    dirty = changedFlags
                }
                if ((changedFlags and 0x30) == 0) {
                    dirty = dirty or (if ((composer as RuntimeComposer).changedInt(index)) 32 else 16)
                }
                val shouldRender = (dirty and 0x93) != 146
                val skipBit = dirty and 1
                val impl = composer as RuntimeComposer
                if (impl.shouldExecute(skipBit, shouldRender)) {
                    val tab = tabs[index] as LibraryListTab
                    impl.startReplaceGroup(1195506634)
                    // Selection is a plain equality between the tab key and state cast to a
                    // nullable String; a null state matches no tab with a non-null key.
                    val isSelected = tab.key == state as String?
                    val enabled = !disabled
                    val key = tab.key
                    val firstTab = allTabs.firstOrNull() as LibraryListTab?
                    val baseModifier: UiModifier = if (key == firstTab?.key)
                        FocusRequesterModifiers.focusRequester(b_2.f(modifier, 1.0f), focusRequester)
                    else
                        b_2.f(modifier, 1.0f)
                    val selectedChanged = impl.changedBoolean(isSelected)
                    var semanticsProps = impl.rememberedValue()
                    if (selectedChanged || semanticsProps === empty) {
                        // Rebuilt whenever isSelected flips, so moving the selection refreshes the
                        // semantics of both the previously selected chip and the newly selected
                        // one.
                        semanticsProps = SelectionSemantics(isSelected, 11)
                        impl.updateRememberedValue(semanticsProps)
                    }
                    val semanticModifier: UiModifier =
                        SemanticsModifiers.semantics(baseModifier, false, semanticsProps as Function1<*, *>)
                    val shape: CornerShape = ChipButtonDefaults.shape
                    val containerColor: Long
                    if (isSelected) {
                        impl.startReplaceGroup(-1069786251)
                        containerColor = (impl.consume(LocalAppColors.local) as AppColorScheme).highlight
                    } else {
                        impl.startReplaceGroup(-1069785004)
                        containerColor = (impl.consume(LocalAppColors.local) as AppColorScheme).surface
                    }
                    impl.endGroup(false)
                    val colors: ChipButtonColors = ChipButtonDefaults.colors(
                        containerColor,
                        (impl.consume(LocalAppColors.local) as AppColorScheme).onSurface,
                        0L, 0L, 0L, 0L, composer, 252
                    )
                    val clickChanged = impl.changedObject(onTabClick) or impl.changedObject(tab)
                    var onClick = impl.rememberedValue()
                    if (clickChanged || onClick === empty) {
                        onClick = TabClickAction(onTabClick, tab, 3)
                        impl.updateRememberedValue(onClick)
                    }
                    ChipButtons.chipButton(
                        onClick as Function0<*>, semanticModifier, enabled, null, null, colors, null, null,
                        ComposableLambdas.composableLambda(-1315729706, TabLabelContent(tab, 1), composer),
                        composer, 0, 384, 3956
                    )
                    impl.endGroup(false)
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }
        }
    }

    /**
     * Builds the variant-1 form: the membership map becomes state and the variant is fixed to 1.
     * The parameter order differs from the primary constructor, with focusRequester before
     * disabled.
     */
    constructor(
        tabs: List<*>,
        membership: Map<*, *>,
        allTabs: List<*>,
        focusRequester: FocusTarget,
        disabled: Boolean,
        onTabClick: Function1<*, *>,
    ) : this(tabs, membership, disabled, allTabs, focusRequester, onTabClick, 1)
}
