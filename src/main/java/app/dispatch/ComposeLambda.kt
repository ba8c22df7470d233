/*
 * Draws small pieces of Compose UI and runs a few plain callbacks, all behind one Function3 whose
 * invoke picks a body by kind. Each body reads its two captured values by casting firstCapture and
 * secondCapture. Composable bodies read the Composer from p2 and, in most kinds, a change-flag Int
 * from p3. Lambdas and state are cached by one pattern: the value from impl.R() is compared with
 * the sentinel empty, and only then is a new object built and handed to impl.o0. Kind 5 builds a
 * second ComposeLambda of kind 6 as its nested content, and the longest bodies are moved into
 * private methods.
 */
package app.dispatch

import androidx.compose.foundation.layout.b_2
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import coil3.compose.AsyncImagePainter
import collections.CollectionTab
import collections.CollectionsComponents
import collections.CollectionsUiState
import collections.CollectionsViewModel
import collections.ImportMode
import collections.ImportModeLambda
import collections.TabPosition
import com.sysalin.tv.R
import com.sysalin.tv.core.plugin.TestDiagnostics
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.LocalScraperResult
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.PosterShape
import com.sysalin.tv.domain.model.TraktCommentReview
import com.sysalin.tv.domain.model.UserProfile
import components.LabelContentLambda
import components.PointerHandlerLambda
import components.PostPlayContent
import components.PrimaryButtons
import components.TextContentLambda
import components.TransitionLambda
import components.ValueProviderLambda
import detail.Badges
import detail.TimeFormat
import errors.LoadError
import errors.LoadErrors
import home.CardContentLambda
import home.CardSize
import home.CatalogSections
import home.DepthLocals
import home.PosterLocals
import home.SemanticsLabelLambda
import java.util.Locale
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.MutexImpl
import kotlin.coroutines.CoroutineContext
import library.ServerSection
import overlay.OverlayState
import plugins.DiagnosticsContentLambda
import plugins.PluginActionLambda
import plugins.PluginScreen
import app.dialogs.PluginViewModel
import plugins.SemanticsLambda
import search.SearchActionLambda
import app.discover.SearchUiState
import search.SearchViewModel
import settings.CatalogOrderState
import settings.CatalogOrderViewModel
import theme.AppColors
import theme.Borders
import theme.Corners
import theme.Dimens
import theme.Motion
import theme.ThemeLocals
import widgets.DialogActions
import widgets.ErrorStates

/**
 * Lambda bodies chosen by [kind]; [firstCapture] and [secondCapture] hold the values each body captured.
 * For composable bodies the second argument of [invoke] is the composer and the third the `$changed` flags.
 */
class ComposeLambda(
    val firstCapture: Any?,
    val secondCapture: Any?,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Takes kind first and secondCapture before firstCapture, then passes them on in the primary
     * order. A caller that swaps the two captures gets a ClassCastException from the matching
     * branch of invoke, not an error here.
     */
    constructor(kind: Int, secondCapture: Any?, firstCapture: Any?, marker: Boolean) :
        this(firstCapture, secondCapture, kind)

    /**
     * p1 is read only by kinds 8, 11, 12 and 19. Kinds 1, 2, 5, 15 and 16 read p2 as the composer
     * but never read p3. Most kinds return Unit. Kind 16 returns the Modifier built by its
     * factory, and kinds 11 and 12 return whatever their forwarded call returns.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // These three values are read before the when for every kind, including the callback kinds
        // that never use them. horizontalStart feeds the column policies of kinds 2, 5, 6 and 18.
        // empty is the sentinel each cache check compares impl.R() against. modifier is the base
        // that most bodies chain from.
        val horizontalStart = w1.b_2.m
        val empty = g1.m_2.a
        val modifier = w1.n_2.b
        // Kinds 0 through 22 each have a branch, and any other value, negative ones included,
        // reaches the else branch for the library server failure. Adding a kind means adding a
        // branch before else, or the new value silently renders the failure state with casts that
        // will not match.
        return when (kind) {
            // Close action of a settings dialog row.
            0 -> {
                // The casts follow the constructor order: firstCapture must be the FocusRequester
                // and secondCapture the close callback. Passing them the other way fails at the
                // first cast.
                val focusRequester = firstCapture as FocusRequester
                @Suppress("UNCHECKED_CAST") val onClose = secondCapture as () -> Unit
                val composer = p2 as Composer
                val changed = p3 as Int
                val impl = composer as g1.k0_2
                // The body runs only when impl.U returns true, and impl.X runs otherwise. The
                // first argument is bit 0 of changed. The second is false only when changed and
                // 0x11 equals 16: for changed = 16 that gives 16, so false; for 17 it gives 17,
                // and for 0 it gives 0, so true. Kinds 3, 4, 6, 7, 9, 10, 13, 18, the else branch
                // and every private method use the same gate.
                if (impl.U(changed and 1, (changed and 0x11) != 16)) {
                    // This is the only place kind 0 uses focusRequester. The modifier built here
                    // is the one materialized for the layout below, so the button inside sits in
                    // the node that carries it.
                    val boxModifier = b2.d_2.d(modifier, focusRequester)
                    val measurePolicy = d0.q_2.d(w1.b_2.a, false)
                    // Emits the layout node: measure policy, composition locals, key hash and modifier.
                    val keyHash = impl.T.hashCode()
                    val localMap = impl.l()
                    val materialized = w1.a_2.c(composer, boxModifier)
                    val nodeFactory = w2.i_2.b
                    impl.h0()
                    // Whichever branch runs, impl.k with the node factory or impl.r0, the same
                    // five g1.h_2 calls follow. So the policy, locals, key hash and modifier are
                    // passed on both paths.
                    if (impl.S) {
                        impl.k(nodeFactory)
                    } else {
                        impl.r0()
                    }
                    g1.h_2.F(composer, measurePolicy, w2.i_2.f)
                    g1.h_2.F(composer, localMap, w2.i_2.e)
                    g1.h_2.F(composer, keyHash, w2.i_2.g)
                    g1.h_2.y(composer, w2.i_2.h)
                    g1.h_2.F(composer, materialized, w2.i_2.d)
                    // The close label is looked up from resources on each pass. onClose goes
                    // straight to the button, so clicking it calls the captured callback with no
                    // wrapper.
                    DialogActions.actionButton(a.a_2.T(R.string.action_close, composer), onClose, true, false, composer, 384, 8)
                    // This matches the impl.h0() above. Any extra child for this box has to be
                    // emitted between the two calls, as actionButton is.
                    impl.p(true)
                } else {
                    // On the skipped path no layout is emitted and neither capture is used.
                    impl.X()
                }
                Unit
            }

            // Party status chip: participant avatars and the animated status message.
            1 -> {
                // statusMessage may be null, and null takes part in the padding choice and in the
                // content below. The participant list is cast without checking its element type.
                val statusMessage = firstCapture as String?
                val participants = secondCapture as List<*>
                val composer = p2 as Composer
                // The modifier is clipped to the full corner radius before the background is
                // added, so the chip keeps the shape Corners.radii.full describes.
                val clipped = a2.j_2.b(modifier, k0.g_2.b(Corners.radii.full))
                val black = d2.z_2.b
                // The background is black at 0.6 alpha, the same colour passed to the avatar row
                // below.
                val container = u.d0_2.a(x.m_2.g(clipped, d2.z_2.b(black, 0.6f), d2.i0_2.b), null, null, 3)
                val padding = 6f
                // Only the end padding depends on the message. With a message it is 16, otherwise
                // 6, so a null message gives 6 on all four sides.
                val padded = d0.b_2.x(container, padding, padding, if (statusMessage != null) 16f else padding, padding)
                // Children of this row are spaced by 10.
                val measurePolicy = d0.v1_2.a(d0.i_2.g(10f), w1.b_2.k, composer, 54)
                val impl = composer as g1.k0_2
                val keyHash = impl.T.hashCode()
                val localMap = impl.l()
                val materialized = w1.a_2.c(composer, padded)
                val nodeFactory = w2.i_2.b
                impl.h0()
                if (impl.S) {
                    impl.k(nodeFactory)
                } else {
                    impl.r0()
                }
                g1.h_2.F(composer, measurePolicy, w2.i_2.f)
                g1.h_2.F(composer, localMap, w2.i_2.e)
                g1.h_2.F(composer, keyHash, w2.i_2.g)
                g1.h_2.y(composer, w2.i_2.h)
                g1.h_2.F(composer, materialized, w2.i_2.d)
                // Avatars are drawn at 30 with the same translucent black.
                PartyAvatars.avatarRow(participants, 30f, null, d2.z_2.b(black, 0.6f), false, composer, 3120, 20)
                // The transition lambda is built on the first pass only. No key is checked, so
                // PartyTransitionLambda(8) is reused for the life of this slot.
                var transitionSpec = impl.R()
                if (transitionSpec === empty) {
                    transitionSpec = PartyTransitionLambda(8)
                    impl.o0(transitionSpec)
                }
                // statusMessage is the value handed to u.j_2.a together with the cached transition
                // and PartyAvatars.statusContent. "partyStatusMessage" is the label string passed
                // with it.
                u.j_2.a(
                    statusMessage, null, transitionSpec as Function1<*, *>, null, "partyStatusMessage", null,
                    PartyAvatars.statusContent, composer, 1597824, 42,
                )
                impl.p(true)
                Unit
            }

            // Party "behind" notice with the catch-up button.
            2 -> {
                // This kind has no change-flag gate and reads no p3, so the body runs on every
                // invocation.
                @Suppress("UNCHECKED_CAST") val onCatchUp = secondCapture as () -> Unit
                val behindState = firstCapture as MutableState
                val composer = p2 as Composer
                // Children of the column are spaced by Dimens.spacing.large.
                val measurePolicy = d0.y_2.a(d0.i_2.g(Dimens.spacing.large), horizontalStart, composer, 0)
                val impl = composer as g1.k0_2
                val keyHash = impl.T.hashCode()
                val localMap = impl.l()
                val materialized = w1.a_2.c(composer, modifier)
                val nodeFactory = w2.i_2.b
                impl.h0()
                if (impl.S) {
                    impl.k(nodeFactory)
                } else {
                    impl.r0()
                }
                g1.h_2.F(composer, measurePolicy, w2.i_2.f)
                g1.h_2.F(composer, localMap, w2.i_2.e)
                g1.h_2.F(composer, keyHash, w2.i_2.g)
                g1.h_2.y(composer, w2.i_2.h)
                g1.h_2.F(composer, materialized, w2.i_2.d)
                // behindState.value must be a Number. toLong truncates a fractional value, so 12.9
                // becomes 12 before TimeFormat.formatDuration formats it into the title.
                val title = a.a_2.U(
                    R.string.party_behind_title,
                    arrayOf<Any?>(TimeFormat.formatDuration((behindState.value as Number).toLong())),
                    composer,
                )
                // The title style is field j of the typography read through y5.j2_2.a. The colour
                // is textPrimary from the current AppColors.
                val titleStyle = (impl.j(y5.j2_2.a) as y5.i2_2).j
                y5.h2_2.b(
                    title, null, (impl.j(ThemeLocals.LocalColors) as AppColors).textPrimary, 0L, null, null, 0L, null,
                    0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 65530,
                )
                // The catch-up button fills the full width and calls the captured onCatchUp
                // directly.
                PrimaryButtons.primaryButton(
                    24960, 8, composer, a.a_2.T(R.string.party_catch_up, composer), onCatchUp,
                    b_2.f(modifier, 1.0f), true, false,
                )
                impl.p(true)
                Unit
            }

            // Post-play recommendation button content: icon and animated label.
            3 -> {
                // The painter comes from firstCapture and the label from secondCapture, which the
                // existing class comment pairs by kind.
                val painter = firstCapture as Painter
                val label = secondCapture as String
                val composer = p2 as Composer
                val changed = p3 as Int
                val impl = composer as g1.k0_2
                if (impl.U(changed and 1, (changed and 0x11) != 16)) {
                    // The row fills the full width, and its children are placed with arrangement
                    // d0.i_2.e.
                    val rowModifier = b_2.f(modifier, 1.0f)
                    val measurePolicy = d0.v1_2.a(d0.i_2.e, w1.b_2.k, composer, 54)
                    val keyHash = impl.T.hashCode()
                    val localMap = impl.l()
                    val materialized = w1.a_2.c(composer, rowModifier)
                    val nodeFactory = w2.i_2.b
                    impl.h0()
                    if (impl.S) {
                        impl.k(nodeFactory)
                    } else {
                        impl.r0()
                    }
                    g1.h_2.F(composer, measurePolicy, w2.i_2.f)
                    g1.h_2.F(composer, localMap, w2.i_2.e)
                    g1.h_2.F(composer, keyHash, w2.i_2.g)
                    g1.h_2.y(composer, w2.i_2.h)
                    g1.h_2.F(composer, materialized, w2.i_2.d)
                    // The icon is drawn at size 18, followed by a spacer of Dimens.spacing.medium
                    // width that separates it from the label.
                    y5.m0_2.a(painter, null, b_2.n(modifier, 18f), 0L, composer, 440, 8)
                    d0.b_2.f(composer, b_2.q(modifier, Dimens.spacing.medium))
                    // TransitionLambda(26) is cached once with no key, as in kind 1.
                    var transitionSpec = impl.R()
                    if (transitionSpec === empty) {
                        transitionSpec = TransitionLambda(26)
                        impl.o0(transitionSpec)
                    }
                    // The label string is the target value, so a change of label on a later pass
                    // goes through the same cached transition and PostPlayContent.labelSlot.
                    u.j_2.a(
                        label, null, transitionSpec as Function1<*, *>, null, "postPlayRecommendationButtonLabel", null,
                        PostPlayContent.labelSlot, composer, 1597824, 42,
                    )
                    impl.p(true)
                } else {
                    impl.X()
                }
                Unit
            }

            // Plugin action card: shows the card for the captured PluginViewModel with the
            // captured FocusRequester.
            4 -> {
                val viewModel = secondCapture as PluginViewModel
                val focusRequester = firstCapture as FocusRequester
                val composer = p2 as Composer
                val changed = p3 as Int
                val impl = composer as g1.k0_2
                if (impl.U(changed and 1, (changed and 0x11) != 16)) {
                    // impl.h(viewModel) decides whether the cached click lambda is stale. A
                    // different viewModel builds a new PluginActionLambda, so clicks always reach
                    // the current view model.
                    val viewModelChanged = impl.h(viewModel)
                    var onClick = impl.R()
                    if (viewModelChanged || onClick === empty) {
                        onClick = PluginActionLambda(viewModel, 0)
                        impl.o0(onClick)
                    }
                    @Suppress("UNCHECKED_CAST")
                    PluginScreen.actionCard(onClick as () -> Unit, focusRequester, composer, 48)
                } else {
                    impl.X()
                }
                Unit
            }

            // Plugin test output: optional diagnostics panel, result count and the first results.
            5 -> {
                // Either capture may be null. A null diagnostics skips the panel, and null results
                // count as zero below.
                val diagnostics = firstCapture as TestDiagnostics?
                @Suppress("UNCHECKED_CAST") val results = secondCapture as List<LocalScraperResult>?
                val composer = p2 as Composer
                val fullWidth = b_2.f(modifier, 1.0f)
                val spacing = Dimens.spacing
                val largeSpacing = spacing.large
                val mediumSpacing = spacing.medium
                // Only the third padding position, largeSpacing, is nonzero for this column. The
                // other values are passed as 0.
                val columnModifier = d0.b_2.y(fullWidth, 0.0f, largeSpacing, 0.0f, 0.0f, 13)
                val measurePolicy = d0.y_2.a(d0.i_2.c, horizontalStart, composer, 0)
                val impl = composer as g1.k0_2
                val keyHash = impl.T.hashCode()
                val localMap = impl.l()
                val materialized = w1.a_2.c(composer, columnModifier)
                val nodeFactory = w2.i_2.b
                impl.h0()
                if (impl.S) {
                    impl.k(nodeFactory)
                } else {
                    impl.r0()
                }
                g1.h_2.F(composer, measurePolicy, w2.i_2.f)
                g1.h_2.F(composer, localMap, w2.i_2.e)
                g1.h_2.F(composer, keyHash, w2.i_2.g)
                g1.h_2.y(composer, w2.i_2.h)
                g1.h_2.F(composer, materialized, w2.i_2.d)
                // The diagnostics panel is drawn only when diagnostics exists and has at least one
                // step. An empty step list takes the same path as null.
                if (diagnostics != null && !diagnostics.steps.isEmpty()) {
                    // Both branches open a group with their own key and close it with
                    // impl.p(false). The two paths stay distinct while keeping the same shape.
                    impl.d0(-1623271630)
                    // The expanded flag starts false and is built once. Because it is the same
                    // object on later passes, the toggle and the nested content below both see one
                    // shared state.
                    var expandedState = impl.R()
                    if (expandedState === empty) {
                        expandedState = g1.h_2.s(false)
                        impl.o0(expandedState)
                    }
                    val expanded = expandedState as MutableState
                    val colorsLocal = ThemeLocals.LocalColors
                    // containerColor and focusedContainerColor are the same surfaceVariant.
                    // textSecondary is passed in both content positions, so focus does not change
                    // these colours.
                    val containerColor = (impl.j(colorsLocal) as AppColors).surfaceVariant
                    val focusedContainerColor = (impl.j(colorsLocal) as AppColors).surfaceVariant
                    val surfaceColors = y5.w_2.c(
                        containerColor, (impl.j(colorsLocal) as AppColors).textSecondary, focusedContainerColor,
                        (impl.j(colorsLocal) as AppColors).textSecondary, composer, 0, 240,
                    )
                    // The 6 radius is used both for the surface shape and for the border shape, so
                    // the border follows the surface outline.
                    val cornerRadius = 6f
                    val surfaceShape = y5.w_2.h(k0.g_2.b(cornerRadius), composer, 30)
                    val borderWidth = spacing.extraSmall
                    // The border is drawn in the primary colour at Dimens.spacing.extraSmall
                    // width.
                    val borderStroke = x.m_2.a((impl.j(colorsLocal) as AppColors).primary, borderWidth)
                    val borderShape = k0.g_2.b(cornerRadius)
                    val surfaceBorder = y5.w_2.a(null, y5.c_2(borderStroke, borderShape, 2), composer, 29)
                    val surfaceModifier = b_2.f(modifier, 1.0f)
                    // The semantics block and the toggle are each cached with no key. This works
                    // for the toggle because expanded is the same remembered object on every pass.
                    var semanticsBlock = impl.R()
                    if (semanticsBlock === empty) {
                        semanticsBlock = SemanticsLambda(7)
                        impl.o0(semanticsBlock)
                    }
                    val semanticsModifier = e3.s_2.b(surfaceModifier, false, semanticsBlock as Function1<*, *>)
                    var onToggle = impl.R()
                    if (onToggle === empty) {
                        onToggle = ToggleLambda(19, expanded)
                        impl.o0(onToggle)
                    }
                    // The nested ComposeLambda is kind 6, whose body casts the first capture to
                    // MutableState and the second to TestDiagnostics. The argument order (expanded,
                    // diagnostics) must keep matching those casts.
                    @Suppress("UNCHECKED_CAST")
                    y5.h1_2.h(
                        onToggle as () -> Unit, semanticsModifier, null, false, 0.0f, surfaceShape, surfaceColors, null,
                        surfaceBorder, null, null,
                        q1.y_2.d(-148535856, ComposeLambda(expanded, diagnostics, 6), composer), composer, 6, 48, 1692,
                    )
                    // A medium spacer separates the diagnostics panel from the results title.
                    d0.b_2.f(composer, b_2.h(modifier, mediumSpacing))
                    impl.p(false)
                } else {
                    impl.d0(-1620938322)
                    impl.p(false)
                }
                // The count passed to the title is the full size, or 0 when results is null. With
                // 5 results the title gets 5, even though at most 3 rows follow.
                val resultsTitle = a.a_2.U(R.string.plugin_test_results, arrayOf<Any?>(results?.size ?: 0), composer)
                val resultsTitleStyle = (impl.j(y5.j2_2.a) as y5.i2_2).l
                y5.h2_2.b(
                    resultsTitle, null, (impl.j(ThemeLocals.LocalColors) as AppColors).textSecondary, 0L, null, null,
                    0L, null, 0L, 0, false, 0, 0, null, resultsTitleStyle, composer, 0, 0, 65530,
                )
                d0.b_2.f(composer, b_2.h(modifier, mediumSpacing))
                // At most the first three results are shown. Each is followed by a small spacer,
                // the last one included.
                val preview = results?.take(3)
                if (preview == null) {
                    impl.d0(-1620532006)
                    impl.p(false)
                } else {
                    impl.d0(-1620532005)
                    for (result in preview) {
                        PluginScreen.resultRow(result, composer, 0)
                        d0.b_2.f(composer, b_2.h(modifier, Dimens.spacing.small))
                    }
                    impl.p(false)
                }
                // The "and more" line appears only for more than three results. results cannot be
                // null on this path because the condition requires a size above 3. With 5 results
                // it shows 2.
                if ((results?.size ?: 0) > 3) {
                    impl.d0(-1620270210)
                    val moreText = a.a_2.U(R.string.plugin_and_more, arrayOf<Any?>(results!!.size - 3), composer)
                    val moreStyle = (impl.j(y5.j2_2.a) as y5.i2_2).l
                    y5.h2_2.b(
                        moreText, null, (impl.j(ThemeLocals.LocalColors) as AppColors).textSecondary, 0L, null, null,
                        0L, null, 0L, 0, false, 0, 0, null, moreStyle, composer, 0, 0, 65530,
                    )
                    impl.p(false)
                } else {
                    impl.d0(-1619986994)
                    impl.p(false)
                }
                // This closes the column opened with impl.h0() above, after both optional
                // sections.
                impl.p(true)
                Unit
            }

            // Diagnostics panel content: expand/collapse hint and the expandable step list.
            6 -> {
                val expanded = firstCapture as MutableState
                val diagnostics = secondCapture as TestDiagnostics
                val composer = p2 as Composer
                val changed = p3 as Int
                val impl = composer as g1.k0_2
                if (impl.U(changed and 1, (changed and 0x11) != 16)) {
                    // The column content is padded by Dimens.spacing.medium.
                    val columnModifier = d0.b_2.u(modifier, Dimens.spacing.medium)
                    val measurePolicy = d0.y_2.a(d0.i_2.c, horizontalStart, composer, 0)
                    val keyHash = impl.T.hashCode()
                    val localMap = impl.l()
                    val materialized = w1.a_2.c(composer, columnModifier)
                    val nodeFactory = w2.i_2.b
                    impl.h0()
                    if (impl.S) {
                        impl.k(nodeFactory)
                    } else {
                        impl.r0()
                    }
                    g1.h_2.F(composer, measurePolicy, w2.i_2.f)
                    g1.h_2.F(composer, localMap, w2.i_2.e)
                    g1.h_2.F(composer, keyHash, w2.i_2.g)
                    g1.h_2.y(composer, w2.i_2.h)
                    g1.h_2.F(composer, materialized, w2.i_2.d)
                    val groupKey: Int
                    val labelRes: Int
                    // expanded.value must hold a Boolean. Each state uses its own group key and
                    // string, so the hint reads collapse while open and expand while closed.
                    if (expanded.value as Boolean) {
                        groupKey = -614877490
                        labelRes = R.string.plugin_diagnostics_collapse
                    } else {
                        groupKey = -614875636
                        labelRes = R.string.plugin_diagnostics_expand
                    }
                    impl.d0(groupKey)
                    val label = a.a_2.T(labelRes, composer)
                    impl.p(false)
                    val labelStyle = (impl.j(y5.j2_2.a) as y5.i2_2).o
                    y5.h2_2.b(
                        label, null, (impl.j(ThemeLocals.LocalColors) as AppColors).textTertiary, 0L, null, null, 0L,
                        null, 0L, 0, false, 0, 0, null, labelStyle, composer, 0, 0, 65530,
                    )
                    // The same expanded value drives u.a0.d. The step list itself is built by
                    // DiagnosticsContentLambda with the captured diagnostics.
                    u.a0.d(
                        expanded.value as Boolean, null, null, null, null,
                        q1.y_2.d(-1839017022, DiagnosticsContentLambda(diagnostics, 1), composer), composer, 196608, 30,
                    )
                    impl.p(true)
                } else {
                    impl.X()
                }
                Unit
            }

            // Profile PIN button label.
            7 -> {
                // pinStates is read as a Map keyed by profile id, so a profile absent from the map
                // is treated like one without a PIN.
                val profile = firstCapture as UserProfile
                val pinStates = secondCapture as State
                val composer = p2 as Composer
                val changed = p3 as Int
                val impl = composer as g1.k0_2
                if (impl.U(changed and 1, (changed and 0x11) != 16)) {
                    val groupKey: Int
                    val labelRes: Int
                    // Only an entry equal to true picks the change label. false, null or a missing
                    // id all give the set label: a map of {a=true} shows change for profile a and
                    // set for profile b.
                    if ((pinStates.value as Map<*, *>)[profile.id] == true) {
                        groupKey = -1977063026
                        labelRes = R.string.profile_pin_change
                    } else {
                        groupKey = -1976958959
                        labelRes = R.string.profile_pin_set
                    }
                    impl.d0(groupKey)
                    val label = a.a_2.T(labelRes, composer)
                    impl.p(false)
                    // The label is drawn with every style argument left at its default value.
                    y5.h2_2.b(
                        label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
                        131070,
                    )
                } else {
                    impl.X()
                }
                Unit
            }

            // Item selection: marks the state as set, then forwards (itemId, itemType, addonBaseUrl).
            8 -> {
                // This is a plain callback with no composer. p1, p2 and p3 must all be strings,
                // passed on in that order.
                @Suppress("UNCHECKED_CAST") val onSelect = firstCapture as (String, String, String) -> Any?
                val selected = secondCapture as MutableState
                val itemId = p1 as String
                val itemType = p2 as String
                val addonBaseUrl = p3 as String
                // The flag is set before onSelect runs, so code inside onSelect that reads this
                // state already sees true. onSelect's own return value is dropped and Unit is
                // returned.
                selected.value = true
                onSelect(itemId, itemType, addonBaseUrl)
                Unit
            }

            // Search error item with retry.
            9 -> {
                // The view model and a MutableState holding SearchUiState are the captures.
                val viewModel = firstCapture as SearchViewModel
                val uiState = secondCapture as MutableState
                val composer = p2 as Composer
                val changed = p3 as Int
                val impl = composer as g1.k0_2
                if (impl.U(changed and 1, (changed and 0x11) != 16)) {
                    // A null error falls back to the generic search failure string. Both branches
                    // open and close a group with distinct keys.
                    var message = (uiState.value as SearchUiState).error
                    if (message == null) {
                        impl.d0(1767229638)
                        message = a.a_2.T(R.string.search_error_failed, composer)
                        impl.p(false)
                    } else {
                        impl.d0(1767229111)
                        impl.p(false)
                    }
                    // The retry lambda is rebuilt only when impl.h reports a different viewModel,
                    // so retry always targets the current one.
                    val viewModelChanged = impl.h(viewModel)
                    var onRetry = impl.R()
                    if (viewModelChanged || onRetry === empty) {
                        onRetry = SearchActionLambda(viewModel, 1)
                        impl.o0(onRetry)
                    }
                    @Suppress("UNCHECKED_CAST")
                    ErrorStates.errorMessage(message, onRetry as () -> Unit, null, composer, 0)
                } else {
                    impl.X()
                }
                Unit
            }

            // Skeleton catalog row shown while more results load.
            10 -> {
                val cardSize = firstCapture as CardSize
                val uiState = secondCapture as MutableState
                val composer = p2 as Composer
                val changed = p3 as Int
                val impl = composer as g1.k0_2
                if (impl.U(changed and 1, (changed and 0x11) != 16)) {
                    // The skeleton row is built once and checked against no key. Later changes to
                    // cardSize or uiState do not rebuild it; they reach catalogRow only through
                    // their own arguments below.
                    var skeletonRow = impl.R()
                    if (skeletonRow === empty) {
                        val type = ContentType.MOVIE
                        // Eight placeholder items get ids that end in their index, 0 through 7, so
                        // every id in the row is distinct. Each uses a single-space name and
                        // release info and the placeholder poster string.
                        val items = (0 until 8).map { index ->
                            MetaPreview(
                                id = "__placeholder_skeleton_more_$index",
                                type = ContentType.MOVIE,
                                name = " ",
                                poster = "placeholder://empty",
                                posterShape = PosterShape.POSTER,
                                background = null,
                                logo = null,
                                description = null,
                                releaseInfo = " ",
                                imdbRating = null,
                                genres = emptyList(),
                            )
                        }
                        // isLoading is set to true and the addon fields are fixed values, marking
                        // the row as a loading placeholder rather than a real catalog.
                        skeletonRow = CatalogRow(
                            addonId = "__skeleton",
                            addonName = "",
                            addonBaseUrl = "",
                            catalogId = "skeleton_more",
                            catalogName = "",
                            type = type,
                            items = items,
                            isLoading = true,
                        )
                        impl.o0(skeletonRow)
                    }
                    val row = skeletonRow as CatalogRow
                    // RowClickLambda(28) is cached once and passed as the item click handler. It
                    // is never rebuilt.
                    var onItemClick = impl.R()
                    if (onItemClick === empty) {
                        onItemClick = RowClickLambda(28)
                        impl.o0(onItemClick)
                    }
                    // cardSize and the showLabels flag from the current SearchUiState are read on
                    // every pass. The last padding value, 24f, is the only nonzero padding on the
                    // row.
                    CatalogSections.catalogRow(
                        row, onItemClick as Function3<*, *, *, *>, null, false, null, cardSize, false, false,
                        (uiState.value as SearchUiState).showLabels, false, false, 0, false, false, null, null, null,
                        null, null, null, d0.b_2.y(w1.n_2.b, 0.0f, 0.0f, 0.0f, 24f, 7), false, 0, 0, null, null, null,
                        null, null, null, composer, 54, 6, 2146434780,
                    )
                } else {
                    impl.X()
                }
                Unit
            }

            // Passes both captures and the three arguments, with p1 cast to Throwable and p3 to
            // CoroutineContext, to BufferedChannel.c, and returns its result.
            11 -> BufferedChannel.c(firstCapture as Function1<*, *>, secondCapture, p1 as Throwable, p2, p3 as CoroutineContext)

            // Same shape as kind 11, with the first capture cast to MutexImpl and passed to
            // MutexImpl.b.
            12 -> MutexImpl.b(firstCapture as MutexImpl, secondCapture, p1 as Throwable, p2, p3 as CoroutineContext)

            // Placeholder poster card sized for the current poster orientation.
            13 -> {
                val cardSize = firstCapture as CardSize
                // height is a var because the landscape path below changes it.
                var height = cardSize.height
                val shape = secondCapture as RoundedCornerShape
                val composer = p2 as Composer
                val changed = p3 as Int
                val impl = composer as g1.k0_2
                if (impl.U(changed and 1, (changed and 0x11) != 16)) {
                    // Both the depth style and the landscape flag are read from composition locals
                    // on each pass, not captured.
                    val style = impl.j(DepthLocals.LocalCardDepthStyle) as CardDepthStyle
                    val landscape = impl.j(PosterLocals.LocalLandscape) as Boolean
                    // In landscape the card uses its height as the width and then divides the
                    // height by the landscape aspect ratio. For a 210 high card, if aspectRatio()
                    // returned 1.75 the card would be 210 wide and 120 high. In portrait both
                    // values come from cardSize unchanged.
                    val width = if (landscape) height else cardSize.width
                    if (landscape) {
                        height /= PosterShape.LANDSCAPE.aspectRatio()
                    }
                    // The click lambda and the two blocks that follow are cached with no key, so
                    // they are built on the first pass only.
                    var onClick = impl.R()
                    if (onClick === empty) {
                        onClick = io.ktor.client.request.forms.a_2(28)
                        impl.o0(onClick)
                    }
                    @Suppress("UNCHECKED_CAST") val onCardClick = onClick as () -> Unit
                    // The width is applied before the height. Both come from the landscape
                    // calculation above.
                    val sized = b_2.h(b_2.q(modifier, width), height)
                    var semanticsBlock = impl.R()
                    if (semanticsBlock === empty) {
                        semanticsBlock = io.ktor.network.sockets.b_2(28)
                        impl.o0(semanticsBlock)
                    }
                    val semanticsModifier = e3.s_2.a(sized, semanticsBlock as Function1<*, *>)
                    var focusBlock = impl.R()
                    if (focusBlock === empty) {
                        focusBlock = io.ktor.network.sockets.b_2(29)
                        impl.o0(focusBlock)
                    }
                    val cardModifier = b2.d_2.b(semanticsModifier, focusBlock as Function1<*, *>)
                    // The card shape comes from the captured RoundedCornerShape, which is also
                    // passed to CardContentLambda, so the card and its content use one shape.
                    val cardShape = y5.m_2.e(shape, 6)
                    val colorsLocal = ThemeLocals.LocalColors
                    // The same surface colour is passed for both colour positions of y5.m_2.b. The
                    // content receives the shape and the depth style read above.
                    y5.h1_2.c(
                        onCardClick, cardModifier, null, cardShape,
                        y5.m_2.b(
                            (impl.j(colorsLocal) as AppColors).surface, (impl.j(colorsLocal) as AppColors).surface,
                            composer, 0, 58,
                        ),
                        null, null, null, null,
                        q1.y_2.d(-1611879254, CardContentLambda(shape, style, 0), composer), composer, 805306374, 484,
                    )
                } else {
                    impl.X()
                }
                Unit
            }

            // The catalog order settings item is drawn by catalogOrderItem with this instance's
            // captures.
            14 -> catalogOrderItem(p1, p2, p3)

            // Animated list with the overlay's pointer handling.
            15 -> {
                val overlayState = firstCapture as OverlayState
                val itemsState = secondCapture as State
                val composer = p2 as Composer
                // items is read from itemsState on each invocation and must be a List. There is no
                // gate, so the body runs every time.
                val items = itemsState.value as List<*>
                val fillModifier = b_2.d(modifier, 1.0f)
                val impl = composer as g1.k0_2
                // The pointer handler is rebuilt only when impl.h reports a different
                // overlayState, so the handler always holds the current overlay.
                val stateChanged = impl.h(overlayState)
                var pointerHandler = impl.R()
                if (stateChanged || pointerHandler === empty) {
                    pointerHandler = PointerHandlerLambda(overlayState, 3)
                    impl.o0(pointerHandler)
                }
                // The list receives items together with fillModifier combined with the cached
                // pointer handler.
                k8.d_2.a(items, q2.l0_2.a(fillModifier, Unit, pointerHandler as PointerInputEventHandler), composer, 0)
                Unit
            }

            // Modifier factory fed with an animated offset that follows the captured offset provider.
            16 -> {
                @Suppress("UNCHECKED_CAST") val offsetProvider = secondCapture as () -> Any?
                @Suppress("UNCHECKED_CAST") val modifierFactory = firstCapture as (Function0<*>) -> Any?
                val composer = p2 as Composer
                val impl = composer as g1.k0_2
                // This group is closed by impl.p(false) just before result is returned, so every
                // path through kind 16 closes it.
                impl.d0(759876635)
                // targetOffset is built only while the slot holds empty. It keeps the
                // offsetProvider seen on the first pass.
                var derivedHolder = impl.R()
                if (derivedHolder === empty) {
                    derivedHolder = g1.h_2.i(offsetProvider)
                    impl.o0(derivedHolder)
                }
                val targetOffset = derivedHolder as State
                var animatableHolder = impl.R()
                if (animatableHolder === empty) {
                    // The animatable is seeded from the packed field of targetOffset's current
                    // value. The converter and the threshold come from w0.n0_2. It is built once.
                    val initialPacked = (targetOffset.value as c2.b_2).a_3
                    val initial = c2.b_2(initialPacked)
                    val converter = w0.n0_2.b
                    val thresholdPacked = w0.n0_2.c
                    val threshold = c2.b_2(thresholdPacked)
                    animatableHolder = v.c_2(initial, converter, threshold, 8)
                    impl.o0(animatableHolder)
                }
                val animatable = animatableHolder as v.c_2
                // The effect captures targetOffset and the animatable. It is rebuilt when impl.h
                // reports a different animatable, then handed to g1.e0_2.d with Unit.
                val animatableChanged = impl.h(animatable)
                var effect = impl.R()
                if (animatableChanged || effect === empty) {
                    effect = androidx.lifecycle.o0_2(14, targetOffset, animatable, null)
                    impl.o0(effect)
                }
                g1.e0_2.d(impl, Unit, effect as Function2<*, *, *>)
                // The value provider wraps animatable.c and is rebuilt when impl.f reports that
                // object changed.
                val animationState = animatable.c
                val stateChanged = impl.f(animationState)
                var valueProvider = impl.R()
                if (stateChanged || valueProvider === empty) {
                    valueProvider = ValueProviderLambda(animationState, 7)
                    impl.o0(valueProvider)
                }
                // modifierFactory receives the provider, not a value, so the offset is read when
                // the provider is called. The returned object must be a Modifier, and it is the
                // result of this kind.
                val result = modifierFactory(valueProvider as Function0<*>) as Modifier
                impl.p(false)
                result
            }

            // The collections import item is drawn by collectionsImportItem with this instance's
            // captures.
            17 -> collectionsImportItem(p1, p2, p3)

            // Collections tab: title and optional type subtitle.
            18 -> {
                val tab = firstCapture as CollectionTab
                val uiState = secondCapture as CollectionsUiState
                val composer = p2 as Composer
                val changed = p3 as Int
                val impl = composer as g1.k0_2
                if (impl.U(changed and 1, (changed and 0x11) != 16)) {
                    val spacing = Dimens.spacing
                    // The tab is padded by Dimens.spacing.extraLarge and Dimens.spacing.medium, in
                    // that order.
                    val tabModifier = d0.b_2.v(modifier, spacing.extraLarge, spacing.medium)
                    val measurePolicy = d0.y_2.a(d0.i_2.c, horizontalStart, composer, 48)
                    val keyHash = impl.T.hashCode()
                    val localMap = impl.l()
                    val materialized = w1.a_2.c(composer, tabModifier)
                    val nodeFactory = w2.i_2.b
                    impl.h0()
                    if (impl.S) {
                        impl.k(nodeFactory)
                    } else {
                        impl.r0()
                    }
                    g1.h_2.F(composer, measurePolicy, w2.i_2.f)
                    g1.h_2.F(composer, localMap, w2.i_2.e)
                    g1.h_2.F(composer, keyHash, w2.i_2.g)
                    g1.h_2.y(composer, w2.i_2.h)
                    g1.h_2.F(composer, materialized, w2.i_2.d)
                    // subtitle is a var because the branches below may replace it with a localized
                    // type label.
                    val isAll = tab.isAll
                    val type = tab.type
                    var subtitle = tab.subtitle
                    val title: String
                    // The "all" tab shows the localized all-tabs string, and every other tab shows
                    // its own title unchanged.
                    if (isAll) {
                        impl.d0(-1041369527)
                        title = a.a_2.T(R.string.collections_tab_all, composer)
                        impl.p(false)
                    } else {
                        impl.d0(-1041367838)
                        impl.p(false)
                        title = tab.title
                    }
                    val typography = y5.j2_2.a
                    y5.h2_2.b(
                        title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        (impl.j(typography) as y5.i2_2).m, composer, 0, 0, 65534,
                    )
                    // No subtitle line is drawn when type labels are off or the tab's own subtitle
                    // is blank. A blank subtitle hides the line even for the all tab.
                    if (uiState.showTypeLabels && !subtitle.isBlank()) {
                        impl.d0(2077567086)
                        if (tab.isAll) {
                            impl.d0(-1041357490)
                            subtitle = a.a_2.T(R.string.collections_tab_combined, composer)
                            impl.p(false)
                        } else {
                            // The type is lowercased with Locale.ROOT, so "MOVIE" and "Movie" both
                            // match "movie" whatever the device locale.
                            val locale = Locale.ROOT
                            if (type.lowercase(locale) == "movie") {
                                impl.d0(-1041353536)
                                subtitle = a.a_2.T(R.string.type_movie, composer)
                                impl.p(false)
                            } else if (type.lowercase(locale) != "series") {
                                impl.d0(-1041347290)
                                impl.p(false)
                            } else {
                                impl.d0(-1041349983)
                                subtitle = a.a_2.T(R.string.type_series, composer)
                                impl.p(false)
                            }
                        }
                        val subtitleStyle = (impl.j(typography) as y5.i2_2).l
                        y5.h2_2.b(
                            subtitle, null, (impl.j(ThemeLocals.LocalColors) as AppColors).textTertiary, 0L, null,
                            null, 0L, null, 0L, 0, false, 0, 0, null, subtitleStyle, composer, 0, 0, 65530,
                        )
                        // This closes the outer subtitle group opened with key 2077567086.
                        impl.p(false)
                    } else {
                        impl.d0(2078327237)
                        impl.p(false)
                    }
                    impl.p(true)
                } else {
                    impl.X()
                }
                Unit
            }

            // Stores the focused position for the selected collections tab.
            19 -> {
                // This is a plain callback. p1 is the index, p2 the offset and p3 the key, and
                // they are stored as a TabPosition flagged true.
                val viewModel = firstCapture as CollectionsViewModel
                val uiState = secondCapture as MutableState
                val index = p1 as Int
                val offset = p2 as Int
                val key = p3 as String
                // The tab index is read from the state at call time, so the position goes to
                // whichever tab is selected when the callback fires.
                val tabIndex = (uiState.value as CollectionsUiState).selectedTabIndex
                val position = TabPosition(key, index, offset, true)
                // The map is replaced only when the stored position differs. An equal position
                // returns the same map, which leaves the flow's value as it was.
                viewModel.tabPositions.update { positions ->
                    if (positions[tabIndex] != position) positions + (tabIndex to position) else positions
                }
                Unit
            }

            // The comment card is drawn by commentCard.
            20 -> commentCard(p1, p2, p3)

            // The icon button content is drawn by imageButton.
            21 -> imageButton(p1, p2, p3)

            // The builder content is drawn by applyStateBuilder.
            22 -> applyStateBuilder(p1, p2, p3)

            // Library server load failure.
            else -> {
                // This branch serves every kind not listed above. The captures must be a
                // ServerSection and a LoadError.
                val server = firstCapture as ServerSection
                val error = secondCapture as LoadError
                val composer = p2 as Composer
                val changed = p3 as Int
                val impl = composer as g1.k0_2
                if (impl.U(changed and 1, (changed and 0x11) != 16)) {
                    // The title embeds the server name. The message comes from
                    // LoadErrors.messageRes for the captured error, and 180f is passed as a size
                    // value.
                    CatalogSections.emptyState(
                        a.a_2.U(R.string.library_server_load_failed, arrayOf<Any?>(server.name), composer),
                        a.a_2.T(LoadErrors.messageRes(error), composer), z0.a_2.a(), null, 180f, composer, 24576, 8,
                    )
                } else {
                    impl.X()
                }
                Unit
            }
        }
    }

    // Catalog order settings item: title, subtitle and the "follow addons" switch row.
    private fun catalogOrderItem(p1: Any?, p2: Any?, p3: Any?): Any? {
        // uiState must hold a CatalogOrderState, which is read below for the switch position.
        val viewModel = firstCapture as CatalogOrderViewModel
        val uiState = secondCapture as State
        val composer = p2 as Composer
        val changed = p3 as Int
        val impl = composer as g1.k0_2
        if (impl.U(changed and 1, (changed and 0x11) != 16)) {
            // The title, subtitle and switch row are emitted directly into the caller's layout.
            // Only the row and its inner column open layouts here.
            val title = a.a_2.T(R.string.catalog_order_title, composer)
            val typography = y5.j2_2.a
            val titleStyle = (impl.j(typography) as y5.i2_2).d
            val colorsLocal = ThemeLocals.LocalColors
            y5.h2_2.b(
                title, null, (impl.j(colorsLocal) as AppColors).textPrimary, 0L, null, null, 0L, null, 0L, 0, false, 0,
                0, null, titleStyle, composer, 0, 0, 65530,
            )
            val spacing = Dimens.spacing
            val mediumSpacing = spacing.medium
            val modifier = w1.n_2.b
            // A medium spacer follows the title and an extraLarge spacer follows the subtitle.
            d0.b_2.f(composer, b_2.h(modifier, mediumSpacing))
            val subtitle = a.a_2.T(R.string.catalog_order_subtitle, composer)
            val subtitleStyle = (impl.j(typography) as y5.i2_2).k
            y5.h2_2.b(
                subtitle, null, (impl.j(colorsLocal) as AppColors).textSecondary, 0L, null, null, 0L, null, 0L, 0, false,
                0, 0, null, subtitleStyle, composer, 0, 0, 65530,
            )
            d0.b_2.f(composer, b_2.h(modifier, spacing.extraLarge))
            val followLabel = a.a_2.T(R.string.catalog_order_follow_addons, composer)
            val rowModifier = b_2.f(modifier, 1.0f)
            // The row holds the text column and then the switch, placed with arrangement d0.i_2.g
            // and alignment w1.b_2.k.
            val rowPolicy = d0.v1_2.a(d0.i_2.g, w1.b_2.k, composer, 54)
            val rowKeyHash = impl.T.hashCode()
            val rowLocalMap = impl.l()
            val rowMaterialized = w1.a_2.c(composer, rowModifier)
            val nodeFactory = w2.i_2.b
            impl.h0()
            if (impl.S) {
                impl.k(nodeFactory)
            } else {
                impl.r0()
            }
            val setMeasurePolicy = w2.i_2.f
            g1.h_2.F(composer, rowPolicy, setMeasurePolicy)
            val setLocals = w2.i_2.e
            g1.h_2.F(composer, rowLocalMap, setLocals)
            val setKeyHash = w2.i_2.g
            g1.h_2.F(composer, rowKeyHash, setKeyHash)
            val applyKeyHash = w2.i_2.h
            g1.h_2.y(composer, applyKeyHash)
            val setModifier = w2.i_2.d
            g1.h_2.F(composer, rowMaterialized, setModifier)
            if (!(1.0f > 0.0)) {
                e0.a_2.a("invalid weight; must be greater than zero")
            }
            // columnModifier carries the weight 1.0 with true as its second argument. The same
            // node factory is reused for the column.
            val columnModifier = d0.c1_2(1.0f.coerceAtMost(Float.MAX_VALUE), true)
            val columnPolicy = d0.y_2.a(d0.i_2.c, w1.b_2.m, composer, 0)
            val columnKeyHash = impl.T.hashCode()
            val columnLocalMap = impl.l()
            val columnMaterialized = w1.a_2.c(composer, columnModifier)
            impl.h0()
            if (impl.S) {
                impl.k(nodeFactory)
            } else {
                impl.r0()
            }
            g1.h_2.F(composer, columnPolicy, setMeasurePolicy)
            g1.h_2.F(composer, columnLocalMap, setLocals)
            g1.h_2.F(composer, columnKeyHash, setKeyHash)
            g1.h_2.y(composer, applyKeyHash)
            g1.h_2.F(composer, columnMaterialized, setModifier)
            val followStyle = (impl.j(typography) as y5.i2_2).h
            y5.h2_2.b(
                followLabel, null, (impl.j(colorsLocal) as AppColors).textPrimary, 0L, null, null, 0L, null, 0L, 0,
                false, 0, 0, null, followStyle, composer, 0, 0, 65530,
            )
            val followDescription = a.a_2.T(R.string.catalog_order_follow_addons_desc, composer)
            val descriptionStyle = (impl.j(typography) as y5.i2_2).l
            y5.h2_2.b(
                followDescription, null, (impl.j(colorsLocal) as AppColors).textSecondary, 0L, null, null, 0L, null, 0L,
                0, false, 0, 0, null, descriptionStyle, composer, 0, 0, 65530,
            )
            // This closes the text column, so the switch that follows becomes a child of the row
            // beside it. The row itself closes at the last impl.p(true).
            impl.p(true)
            // The switch position is read from followAddonOrder on each pass.
            val checked = (uiState.value as CatalogOrderState).followAddonOrder
            // The checked-change handler is rebuilt only when impl.h reports a different view
            // model.
            val viewModelChanged = impl.h(viewModel)
            var onCheckedChange = impl.R()
            val empty = g1.m_2.a
            if (viewModelChanged || onCheckedChange === empty) {
                onCheckedChange = r0.i_2(viewModel, 4)
                impl.o0(onCheckedChange)
            }
            val onToggle = onCheckedChange as Function1<*, *>
            // The semantics block embeds followLabel and is rebuilt when impl.f reports the label
            // changed, for example after a locale change.
            val labelChanged = impl.f(followLabel)
            var semanticsBlock = impl.R()
            if (labelChanged || semanticsBlock === empty) {
                semanticsBlock = SemanticsLabelLambda(followLabel, 4)
                impl.o0(semanticsBlock)
            }
            val switchModifier = e3.s_2.b(modifier, false, semanticsBlock as Function1<*, *>)
            // When checked, the thumb is primary and the track is primary at 0.5 alpha.
            // transparent fills the checked-border position and the disabled checked-border
            // position.
            val checkedThumb = (impl.j(colorsLocal) as AppColors).primary
            val checkedTrack = d2.z_2.b((impl.j(colorsLocal) as AppColors).primary, 0.5f)
            val transparent = d2.z_2.k
            val checkedIcon = d1.x_2.d(f1.s_2.p, composer)
            val uncheckedThumb = d1.x_2.d(f1.s_2.w, composer)
            val uncheckedTrack = d1.x_2.d(f1.s_2.z, composer)
            val uncheckedBorder = d1.x_2.d(f1.s_2.v, composer)
            val uncheckedIcon = d1.x_2.d(f1.s_2.y, composer)
            // Each disabled colour is a token colour with an alpha, passed with field p of the
            // colour scheme local to d2.i0_2.k. disabledAlpha is shared by the checked track,
            // unchecked track and unchecked border.
            val disabledThumbBase = d2.z_2.b(d1.x_2.d(f1.s_2.a, composer), f1.s_2.b)
            val colorSchemeLocal = d1.x_2.a
            val disabledCheckedThumb = d2.i0_2.k(disabledThumbBase, (impl.j(colorSchemeLocal) as d1.w_2).p)
            val disabledCheckedTrackToken = d1.x_2.d(f1.s_2.e, composer)
            val disabledAlpha = f1.s_2.f
            val disabledCheckedTrack = d2.i0_2.k(
                d2.z_2.b(disabledCheckedTrackToken, disabledAlpha), (impl.j(colorSchemeLocal) as d1.w_2).p,
            )
            val disabledCheckedIcon = d2.i0_2.k(
                d2.z_2.b(d1.x_2.d(f1.s_2.c, composer), f1.s_2.d), (impl.j(colorSchemeLocal) as d1.w_2).p,
            )
            val disabledUncheckedThumb = d2.i0_2.k(
                d2.z_2.b(d1.x_2.d(f1.s_2.g, composer), f1.s_2.h), (impl.j(colorSchemeLocal) as d1.w_2).p,
            )
            val disabledUncheckedTrack = d2.i0_2.k(
                d2.z_2.b(d1.x_2.d(f1.s_2.k, composer), disabledAlpha), (impl.j(colorSchemeLocal) as d1.w_2).p,
            )
            val disabledUncheckedBorder = d2.i0_2.k(
                d2.z_2.b(d1.x_2.d(f1.s_2.l, composer), disabledAlpha), (impl.j(colorSchemeLocal) as d1.w_2).p,
            )
            val disabledUncheckedIcon = d2.i0_2.k(
                d2.z_2.b(d1.x_2.d(f1.s_2.i, composer), f1.s_2.j), (impl.j(colorSchemeLocal) as d1.w_2).p,
            )
            // The sixteen colours go to d1.t1_2 in a fixed positional order. Reordering any
            // argument swaps two colours without a compile error, since all of them share one
            // type.
            d1.v1_2.a(
                checked, onToggle, switchModifier, false,
                d1.t1_2(
                    checkedThumb, checkedTrack, transparent, checkedIcon, uncheckedThumb, uncheckedTrack,
                    uncheckedBorder, uncheckedIcon, disabledCheckedThumb, disabledCheckedTrack, transparent,
                    disabledCheckedIcon, disabledUncheckedThumb, disabledUncheckedTrack, disabledUncheckedBorder,
                    disabledUncheckedIcon,
                ),
                composer, 0,
            )
            impl.p(true)
        } else {
            impl.X()
        }
        return Unit
    }

    // Collections import item: description and a chip per import mode except paste.
    private fun collectionsImportItem(p1: Any?, p2: Any?, p3: Any?): Any? {
        // selectedMode picks which mode is drawn as the highlighted button. onSelect is handed to
        // every click lambda.
        val selectedMode = firstCapture as ImportMode
        val onSelect = secondCapture as Function1<*, *>
        val composer = p2 as Composer
        val changed = p3 as Int
        val impl = composer as g1.k0_2
        if (impl.U(changed and 1, (changed and 0x11) != 16)) {
            val description = a.a_2.T(R.string.collections_import_description, composer)
            val typography = y5.j2_2.a
            val descriptionStyle = (impl.j(typography) as y5.i2_2).k
            y5.h2_2.b(
                description, null, (impl.j(ThemeLocals.LocalColors) as AppColors).textSecondary, 0L, null, null, 0L,
                null, 0L, 0, false, 0, 0, null, descriptionStyle, composer, 0, 0, 65530,
            )
            val spacing = Dimens.spacing
            val largeSpacing = spacing.large
            val modifier = w1.n_2.b
            // A large spacer separates the description from the row of modes.
            d0.b_2.f(composer, b_2.h(modifier, largeSpacing))
            // Modes are laid out in a row spaced by Dimens.spacing.medium.
            val rowPolicy = d0.v1_2.a(d0.i_2.g(spacing.medium), w1.b_2.j, composer, 0)
            val keyHash = impl.T.hashCode()
            val localMap = impl.l()
            val materialized = w1.a_2.c(composer, modifier)
            val nodeFactory = w2.i_2.b
            impl.h0()
            if (impl.S) {
                impl.k(nodeFactory)
            } else {
                impl.r0()
            }
            g1.h_2.F(composer, rowPolicy, w2.i_2.f)
            g1.h_2.F(composer, localMap, w2.i_2.e)
            g1.h_2.F(composer, keyHash, w2.i_2.g)
            g1.h_2.y(composer, w2.i_2.h)
            g1.h_2.F(composer, materialized, w2.i_2.d)
            // This group wraps the whole loop and closes with the first impl.p(false) after it.
            // The impl.p(true) after that closes the row.
            impl.d0(-793377213)
            // PASTE is filtered out before the loop, so the loop only visits the other entries in
            // declaration order.
            val modes = ImportMode.entries.filter { it != ImportMode.PASTE }
            for (mode in modes) {
                val groupKey: Int
                val labelRes: Int
                // Labels are chosen by ordinal: 0, 1 and 2 map to the paste, file and url strings.
                // Any other ordinal opens and closes a group, then throws
                // NoWhenBranchMatchedException.
                when (mode.ordinal) {
                    0 -> {
                        groupKey = 470608991
                        labelRes = R.string.collections_mode_paste
                    }
                    1 -> {
                        groupKey = 470612030
                        labelRes = R.string.collections_mode_file
                    }
                    2 -> {
                        groupKey = 470615005
                        labelRes = R.string.collections_mode_url
                    }
                    else -> {
                        impl.d0(470607281)
                        impl.p(false)
                        throw NoWhenBranchMatchedException()
                    }
                }
                impl.d0(groupKey)
                val label = a.a_2.T(labelRes, composer)
                impl.p(false)
                val empty = g1.m_2.a
                // The selected mode gets a bordered button in primary and background colours.
                // Every other mode gets a modeChip.
                if (mode == selectedMode) {
                    impl.d0(1704351284)
                    var semanticsBlock = impl.R()
                    if (semanticsBlock === empty) {
                        semanticsBlock = v8.m1_2(19)
                        impl.o0(semanticsBlock)
                    }
                    val buttonModifier = e3.s_2.b(modifier, false, semanticsBlock as Function1<*, *>)
                    val colorsLocal = ThemeLocals.LocalColors
                    // The container and content colours are passed twice, primary and background,
                    // with the two remaining colour values left at 0.
                    val buttonColors = y5.f_2.b(
                        (impl.j(colorsLocal) as AppColors).primary, (impl.j(colorsLocal) as AppColors).background,
                        (impl.j(colorsLocal) as AppColors).primary, (impl.j(colorsLocal) as AppColors).background,
                        0L, 0L, composer, 240,
                    )
                    val radius = Corners.radii.medium
                    val buttonBorder = y5.f_2.a(
                        null,
                        y5.c_2(
                            (impl.j(ThemeLocals.LocalBorders) as Borders).border(Dimens.spacing.extraSmall, 1.0f),
                            k0.g_2.b(radius), 2,
                        ),
                        composer, 29,
                    )
                    val buttonShape = y5.f_2.d(k0.g_2.b(radius), 30)
                    // or is used instead of ||, so impl.f(onSelect) and impl.d(mode.ordinal) both
                    // run on every pass. The lambda is rebuilt when either the callback or the
                    // mode differs.
                    val keysChanged = impl.f(onSelect) or impl.d(mode.ordinal)
                    var onClick = impl.R()
                    if (keysChanged || onClick === empty) {
                        // The last argument differs between the two branches, 0 here and 1 for
                        // chips, so each branch builds its own ImportModeLambda.
                        onClick = ImportModeLambda(onSelect, mode, 0)
                        impl.o0(onClick)
                    }
                    @Suppress("UNCHECKED_CAST")
                    y5.h1_2.a(
                        onClick as () -> Unit, buttonModifier, false, null, buttonShape, buttonColors, buttonBorder,
                        null, q1.y_2.d(-94413947, TextContentLambda(label, 18), composer), composer, 0, 384, 3388,
                    )
                    impl.p(false)
                } else {
                    impl.d0(1705655826)
                    val keysChanged = impl.f(onSelect) or impl.d(mode.ordinal)
                    var onClick = impl.R()
                    if (keysChanged || onClick === empty) {
                        onClick = ImportModeLambda(onSelect, mode, 1)
                        impl.o0(onClick)
                    }
                    @Suppress("UNCHECKED_CAST") val onModeClick = onClick as () -> Unit
                    // The chip semantics block is cached with no key, like the selected one, but
                    // built from v8.m1_2(20) instead of 19.
                    var semanticsBlock = impl.R()
                    if (semanticsBlock === empty) {
                        semanticsBlock = v8.m1_2(20)
                        impl.o0(semanticsBlock)
                    }
                    CollectionsComponents.modeChip(
                        onModeClick, e3.s_2.b(modifier, false, semanticsBlock as Function1<*, *>),
                        q1.y_2.d(-784364238, LabelContentLambda(label, 17), composer), composer, 384, 0,
                    )
                    impl.p(false)
                }
            }
            impl.p(false)
            impl.p(true)
            // A large spacer follows the row, after the row layout has been closed.
            d0.b_2.f(composer, b_2.h(modifier, Dimens.spacing.large))
        } else {
            impl.X()
        }
        return Unit
    }

    // Trakt comment card: author, review badge, comment text, rating and likes.
    private fun commentCard(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The comment text is captured apart from the review and is the text actually drawn below.
        val review = firstCapture as TraktCommentReview
        val commentText = secondCapture as String
        val composer = p2 as Composer
        val changed = p3 as Int
        val impl = composer as g1.k0_2
        if (impl.U(changed and 1, (changed and 0x11) != 16)) {
            val modifier = w1.n_2.b
            // The column fills the width with padding 18 and spaces its children by 10.
            val columnModifier = d0.b_2.u(b_2.f(modifier, 1.0f), 18f)
            val columnPolicy = d0.y_2.a(d0.i_2.g(10f), w1.b_2.m, composer, 6)
            val columnKeyHash = impl.T.hashCode()
            val columnLocalMap = impl.l()
            val columnMaterialized = w1.a_2.c(composer, columnModifier)
            val nodeFactory = w2.i_2.b
            impl.h0()
            if (impl.S) {
                impl.k(nodeFactory)
            } else {
                impl.r0()
            }
            val setMeasurePolicy = w2.i_2.f
            g1.h_2.F(composer, columnPolicy, setMeasurePolicy)
            val setLocals = w2.i_2.e
            g1.h_2.F(composer, columnLocalMap, setLocals)
            val setKeyHash = w2.i_2.g
            g1.h_2.F(composer, columnKeyHash, setKeyHash)
            val applyKeyHash = w2.i_2.h
            g1.h_2.y(composer, applyKeyHash)
            val setModifier = w2.i_2.d
            g1.h_2.F(composer, columnMaterialized, setModifier)
            val authorDisplayName = review.authorDisplayName
            val typography = y5.j2_2.a
            val authorStyle = (impl.j(typography) as y5.i2_2).h
            val colorsLocal = ThemeLocals.LocalColors
            // The author name is drawn in textPrimary with typography field h.
            y5.h2_2.b(
                authorDisplayName, null, (impl.j(colorsLocal) as AppColors).textPrimary, 0L, null, null, 0L, null, 0L,
                2, false, 1, 0, null, authorStyle, composer, 0, 3120, 55290,
            )
            // The review badge is shown only when review.review is true.
            if (review.review) {
                impl.d0(-312472720)
                Badges.badge(0, composer, a.a_2.T(R.string.detail_comments_badge_review, composer))
                impl.p(false)
            } else {
                impl.d0(-312371815)
                impl.p(false)
            }
            val bodyBase = (impl.j(typography) as y5.i2_2).k
            // The body style starts from typography field k. It sets the line height to
            // ob.a_2.z(20) and passes k8.d_2.q(commentText) as another style value.
            val lineHeight = ob.a_2.z(20)
            val bodyStyle = h3.s0_2.a(
                bodyBase, 0L, 0L, null, null, 0L, 0L, null, 0, k8.d_2.q(commentText), lineHeight, null, null, 16580607,
            )
            val textColor: Long
            // A comment with spoiler content is drawn in the warning colour, and any other comment
            // in textSecondary.
            if (review.hasSpoilerContent) {
                impl.d0(-312072200)
                textColor = (impl.j(colorsLocal) as AppColors).warning
                impl.p(false)
            } else {
                impl.d0(-312001582)
                textColor = (impl.j(colorsLocal) as AppColors).textSecondary
                impl.p(false)
            }
            if (!(1.0f > 0.0)) {
                e0.a_2.a("invalid weight; must be greater than zero")
            }
            // The comment text takes a weight of 1.0 with false as the second argument, and the
            // values 2 and 5 are passed in the same positions as in the other text calls.
            y5.h2_2.b(
                commentText, d0.c1_2(1.0f.coerceAtMost(Float.MAX_VALUE), false), textColor, 0L, null, null, 0L, null,
                0L, 2, false, 5, 0, null, bodyStyle, composer, 0, 3120, 55288,
            )
            // The rating and the likes share a row spaced by Dimens.spacing.medium.
            val rowPolicy = d0.v1_2.a(d0.i_2.g(Dimens.spacing.medium), w1.b_2.j, composer, 0)
            val rowKeyHash = impl.T.hashCode()
            val rowLocalMap = impl.l()
            val rowMaterialized = w1.a_2.c(composer, modifier)
            impl.h0()
            if (impl.S) {
                impl.k(nodeFactory)
            } else {
                impl.r0()
            }
            g1.h_2.F(composer, rowPolicy, setMeasurePolicy)
            g1.h_2.F(composer, rowLocalMap, setLocals)
            g1.h_2.F(composer, rowKeyHash, setKeyHash)
            g1.h_2.y(composer, applyKeyHash)
            g1.h_2.F(composer, rowMaterialized, setModifier)
            val rating = review.rating
            // A null rating leaves the row with only the likes text. Otherwise rating.toInt()
            // fills the rating string.
            if (rating == null) {
                impl.d0(2094124994)
                impl.p(false)
            } else {
                impl.d0(2094124995)
                val ratingText = a.a_2.U(
                    R.string.detail_comments_badge_rating, arrayOf<Any?>(rating.toInt()), composer,
                )
                val ratingStyle = (impl.j(typography) as y5.i2_2).n
                y5.h2_2.b(
                    ratingText, null, (impl.j(colorsLocal) as AppColors).textTertiary, 0L, null, null, 0L, null, 0L, 0,
                    false, 1, 0, null, ratingStyle, composer, 0, 3072, 57338,
                )
                impl.p(false)
            }
            // review.likes is passed as is to the likes format string, in textTertiary.
            val likesText = a.a_2.U(R.string.detail_comments_likes, arrayOf<Any?>(review.likes), composer)
            val likesStyle = (impl.j(typography) as y5.i2_2).n
            y5.h2_2.b(
                likesText, null, (impl.j(colorsLocal) as AppColors).textTertiary, 0L, null, null, 0L, null, 0L, 2, false,
                1, 0, null, likesStyle, composer, 0, 3120, 55290,
            )
            // The first impl.p(true) closes the rating row and the second closes the outer column.
            impl.p(true)
            impl.p(true)
        } else {
            impl.X()
        }
        return Unit
    }

    // Button content: icon with a label that animates in while present.
    private fun imageButton(p1: Any?, p2: Any?, p3: Any?): Any? {
        // label may be null, and null is also what hides the animated label below.
        val painter = firstCapture as AsyncImagePainter
        val label = secondCapture as String?
        val composer = p2 as Composer
        val changed = p3 as Int
        val impl = composer as g1.k0_2
        if (impl.U(changed and 1, (changed and 0x11) != 16)) {
            val arrangement = d0.i_2.g(Dimens.spacing.medium)
            val motion = Motion.specs
            // The size animation uses 180 and the standard easing from Motion.specs. It is
            // attached to the row's modifier.
            val sizeAnimation = v.d_2.n(180, 0, motion.standard.easing, 2)
            val modifier = w1.n_2.b
            val rowModifier = u.d0_2.a(modifier, sizeAnimation, null, 2)
            val rowPolicy = d0.v1_2.a(arrangement, w1.b_2.k, composer, 48)
            val keyHash = impl.T.hashCode()
            val localMap = impl.l()
            val materialized = w1.a_2.c(composer, rowModifier)
            val nodeFactory = w2.i_2.b
            impl.h0()
            if (impl.S) {
                impl.k(nodeFactory)
            } else {
                impl.r0()
            }
            g1.h_2.F(composer, rowPolicy, w2.i_2.f)
            g1.h_2.F(composer, localMap, w2.i_2.e)
            g1.h_2.F(composer, keyHash, w2.i_2.g)
            g1.h_2.y(composer, w2.i_2.h)
            g1.h_2.F(composer, materialized, w2.i_2.d)
            // The painter is drawn at 18 with no content description.
            y5.m0_2.a(painter, null, b_2.n(modifier, 18f), 0L, composer, 440, 8)
            // Visibility follows label != null. The content lambda receives the nullable label,
            // and 180 and 125 are the values passed for the two transitions.
            u.a0.e(
                label != null, null, u.r0_2.d(v.d_2.n(180, 0, null, 6), 2), u.r0_2.e(v.d_2.n(125, 0, null, 6), 2),
                null, q1.y_2.d(765586342, TextContentLambda(label, 22), composer), composer, 1600518,
            )
            impl.p(true)
        } else {
            impl.X()
        }
        return Unit
    }

    // Rebuilds the remembered builder from the captured block, then renders it.
    private fun applyStateBuilder(p1: Any?, p2: Any?, p3: Any?): Any? {
        // build must accept a y.d_2, and target must be a y.c_2. Both come from the captures.
        @Suppress("UNCHECKED_CAST") val build = firstCapture as (y.d_2) -> Any?
        val target = secondCapture as y.c_2
        val composer = p2 as Composer
        val changed = p3 as Int
        val impl = composer as g1.k0_2
        if (impl.U(changed and 1, (changed and 0x11) != 16)) {
            // The builder is created on the first pass and then reused on every later pass.
            var builderHolder = impl.R()
            if (builderHolder === g1.m_2.a) {
                builderHolder = y.d_2()
                impl.o0(builderHolder)
            }
            val builder = builderHolder as y.d_2
            // builder.a is cleared before build runs, so each pass starts from an empty list and
            // entries from the previous pass do not pile up.
            builder.a.clear()
            build(builder)
            // The builder renders after build has filled it, with the captured target and this
            // composer.
            builder.a(target, composer, 0)
        } else {
            impl.X()
        }
        return Unit
    }
}
