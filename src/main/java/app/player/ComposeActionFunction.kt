/*
 * Packs a kind code and seven captured values into one two-argument function, so a single class
 * can stand for several different callbacks. Each secondary constructor fixes or accepts the kind
 * and reorders its arguments into the seven slots. invoke switches on kind and casts the slots
 * back to their types. Depending on kind, it calls a composable, builds a list or column inline,
 * switches a profile, or updates hero state, and it returns Unit in every branch. Slot order often
 * differs from constructor parameter order, so editing a constructor means editing its matching
 * invoke branch too.
 */
package app.player

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import app.collection.CollectionFolderCard
import app.collection.CollectionFolderFocusState
import app.home.HeroContent
import app.ui.profile.ProfileViewModel
import app.home.HeroPreview
import app.settings.HeroPreviewState
import app.settings.HeroPreviewStyle
import app.theme.defaultSpacing
import app.ui.ActionsContent
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.UserProfile
import kotlin.text.isBlank

/**
 * The primary constructor is private, so callers must go through a secondary constructor. The
 * slots are untyped until invoke casts them, and a wrong type shows up only as a
 * ClassCastException at call time.
 */
class ComposeActionFunction private constructor(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val seventh: Any?,
) : (Any?, Any?) -> Any? {

    /**
     * Kind 6 stores action in third and focusState in fourth, reversing their parameter order; the
     * trailing Int is never stored.
     */
    constructor(
        folder: CollectionFolder,
        collection: Collection,
        focusState: CollectionFolderFocusState,
        action: Function0<*>,
        secondaryAction: Function0<*>,
        modifier: Modifier,
        focusRequester: FocusRequester,
        unused: Int,
    ) : this(6, folder, collection, action, focusState, secondaryAction, modifier, focusRequester)

    /**
     * Kind 1 moves onDismiss to third, selectedKey to fourth, labels to fifth and onSelect to
     * sixth, which is where branch 1 reads them.
     */
    constructor(
        listState: f0.i0_2,
        items: List<*>,
        selectedKey: String,
        onSelect: Function1<*, *>,
        labels: Map<*, *>,
        onDismiss: Function0<*>,
        onFocus: Function1<*, *>,
    ) : this(1, listState, items, onDismiss, selectedKey, labels, onSelect, onFocus)

    /**
     * Kind 5 puts onBack in third, style in fourth, items in fifth, onSelect in sixth and
     * otherItems in seventh; the final Int is not stored.
     */
    constructor(
        state: HeroPreviewState,
        settings: PlayerSettings,
        style: HeroPreviewStyle,
        items: List<*>,
        otherItems: List<*>,
        onSelect: Function1<*, *>,
        onBack: Function0<*>,
        unused: Int,
    ) : this(5, state, settings, onBack, style, items, onSelect, otherItems)

    /**
     * Keeps arguments in the given order under a kind chosen by the caller. Branch 3 casts third,
     * sixth and seventh back to MutableState, which this signature guarantees.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: MutableState<*>,
        fourth: Any?,
        fifth: Any?,
        sixth: MutableState<*>,
        seventh: MutableState<*>,
        kind: Int,
    ) : this(kind, first, second, third, fourth, fifth, sixth, seventh)

    /**
     * Also keeps argument order under a caller-chosen kind, with function types from third onward,
     * the shape branches 0 and 2 cast back to; the Int before kind is dropped.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Function0<*>,
        fourth: Function<*>,
        fifth: Function<*>,
        sixth: Function<*>,
        seventh: Function<*>,
        unused: Int,
        kind: Int,
    ) : this(kind, first, second, third, fourth, fifth, sixth, seventh)

    /**
     * Kind 4 moves onConfirm to third, focusRequester to fourth, modifier to fifth and context to
     * sixth, leaving onCancel in seventh.
     */
    constructor(
        scrollState: x.k2_2,
        providedValue: z.c_2,
        focusRequester: FocusRequester,
        modifier: Modifier,
        context: Context,
        onConfirm: Function0<*>,
        onCancel: Function0<*>,
    ) : this(4, scrollState, providedValue, onConfirm, focusRequester, modifier, context, onCancel)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Any kind outside 0 through 6 falls into the else branch, not an error.
        when (kind) {
            // Kinds 0, 2, 5 and 6 forward the slots to a composable and ignore p2, passing
            // g1.h_2.J on a fixed number as the last argument instead.
            0 -> PanelContent(
                first as PanelUiState,
                second as Function5<*, *, *, *, *, *>,
                third as Function0<*>,
                fourth as Function4<*, *, *, *, *>,
                fifth as Function2<*, *, *>,
                sixth as Function1<*, *>,
                seventh as Function1<*, *>,
                p1 as Composer,
                g1.h_2.J(1),
            )
            1 -> {
                val listState = first as f0.i0_2
                val items = second as List<*>
                val selectedKey = fourth as String
                val onSelect = sixth as Function1<*, *>
                val labels = fifth as Map<*, *>
                val onDismiss = third as Function0<*>
                val onFocus = seventh as Function1<*, *>
                val composer = p1 as Composer
                val changed = p2 as Int
                val composerImpl = composer as g1.k0_2
                // Both arguments come from the low bits of changed. With changed = 2 they are 0
                // and false; with changed = 3 they are 1 and true. When the call returns false,
                // the branch only calls X.
                if (composerImpl.U(changed and 1, (changed and 3) != 2)) {
                    val spacing = defaultSpacing
                    val arrangement = d0.i_2.g(spacing.itemSpacing)
                    val verticalPadding = spacing.listVerticalPadding
                    val contentPadding = d0.b_2.e(0.0f, verticalPadding, 0.0f, verticalPadding, 5)
                    val modifier = androidx.compose.foundation.layout.b_2.i(w1.n_2.b, 0.0f, 720.0f, 1)
                    // Booleans joined with or do not short-circuit, so f runs on all six inputs on
                    // every pass. invalid is true if any of them reports true.
                    val invalid = composerImpl.f(items) or composerImpl.f(selectedKey) or composerImpl.f(onSelect) or
                        composerImpl.f(labels) or composerImpl.f(onDismiss) or composerImpl.f(onFocus)
                    // Reuse the remembered item content unless one of its inputs changed
                    var content = composerImpl.R()
                    // Besides a changed input, a new lambda is built when R returns g1.m_2.a. It
                    // is passed to o0 before being used as content.
                    if (invalid || content == g1.m_2.a) {
                        val lambda = CallbackLambda(items, selectedKey, onSelect, labels, onDismiss, onFocus, 1)
                        composerImpl.o0(lambda)
                        content = lambda
                    }
                    d7.a_2.H(modifier, listState, contentPadding, arrangement, null, null, false, null, content as Function1<*, *>, composer, 6, 488)
                } else {
                    composerImpl.X()
                }
            }
            2 -> {
                Add(
                    first as AddOption,
                    second as FocusRequester,
                    third as Function0<*>,
                    fourth as Function0<*>,
                    fifth as Function0<*>,
                    sixth as Function0<*>,
                    seventh as Function0<*>,
                    p1 as Composer,
                    g1.h_2.J(1),
                )
            }
            // Kind 3 is a plain callback, not composable content. p1 must be the target profile id
            // and p2 a Boolean, and both are forwarded to switchProfile.
            3 -> {
                val viewModel = first as ProfileViewModel
                val profile = second as UserProfile
                val pendingState = third as MutableState<Any?>
                val profilesState = fourth as State<*>
                val context = fifth as Context
                val firstState = sixth as MutableState<Any?>
                val secondState = seventh as MutableState<Any?>
                val targetId = p1 as Int
                val flag = p2 as Boolean
                // pendingState is cleared before the switch, and the same state is also captured
                // by the completion callback.
                pendingState.value = null
                // profilesState must hold a list of UserProfile, or the cast in the predicate
                // throws. If no id matches, match is null.
                val match = (profilesState.value as List<*>).firstOrNull { (it as UserProfile).id == targetId } as UserProfile?
                val name = match?.name ?: ""
                val id = profile.id
                val onComplete = CallbackLambda(context, name, profile, firstState, secondState, pendingState)
                viewModel.switchProfile(targetId, id, flag, onComplete)
            }
            4 -> {
                val scrollState = first as x.k2_2
                val providedValue = second as z.c_2
                val focusRequester = fourth as FocusRequester
                val modifier = fifth as Modifier
                val context = sixth as Context
                val onConfirm = third as Function0<*>
                val onCancel = seventh as Function0<*>
                val composer = p1 as Composer
                val changed = p2 as Int
                val composerImpl = composer as g1.k0_2
                // Kind 4 uses the same changed-bit check as kind 1. When it passes, the branch
                // builds a column node whose content is ActionsContent built from the captured
                // focusRequester, modifier, context and both callbacks.
                if (composerImpl.U(changed and 1, (changed and 3) != 2)) {
                    val columnModifier = x.m_2.s(androidx.compose.foundation.layout.b_2.d(w1.n_2.b, 1.0f), scrollState, true)
                    val measurePolicy = d0.y_2.a(d0.i_2.g(10.0f), w1.b_2.n, composer, 54)
                    val keyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.l()
                    val materialized = w1.a_2.c(composer, columnModifier)
                    val factory = w2.i_2.b
                    // Emit the column's layout node
                    composerImpl.h0()
                    if (composerImpl.S) {
                        composerImpl.k(factory)
                    } else {
                        composerImpl.r0()
                    }
                    g1.h_2.F(composer, measurePolicy, w2.i_2.f)
                    g1.h_2.F(composer, localMap, w2.i_2.e)
                    g1.h_2.F(composer, keyHash, w2.i_2.g)
                    g1.h_2.y(composer, w2.i_2.h)
                    g1.h_2.F(composer, materialized, w2.i_2.d)
                    // The content lambda is wrapped under a fixed key, and the wrapped content is
                    // passed in the same call as z.e_2.a.a applied to providedValue.
                    g1.h_2.a(
                        z.e_2.a.a(providedValue),
                        q1.y_2.d(226461382, ActionsContent(focusRequester, modifier, context, onConfirm, onCancel), composer),
                        composer,
                        56,
                    )
                    composerImpl.p(true)
                } else {
                    composerImpl.X()
                }
            }
            // HeroPreview takes fifth (items) before seventh (otherItems), and sixth (onSelect)
            // before third (onBack).
            5 -> {
                HeroPreview(
                    first as HeroPreviewState,
                    second as PlayerSettings,
                    fourth as HeroPreviewStyle,
                    fifth as List<*>,
                    seventh as List<*>,
                    sixth as Function1<*, *>,
                    third as Function0<*>,
                    p1 as Composer,
                    g1.h_2.J(1572865),
                )
            }
            // CollectionFolderCard takes focusState from fourth ahead of action from third.
            6 -> {
                CollectionFolderCard(
                    first as CollectionFolder,
                    second as Collection,
                    fourth as CollectionFolderFocusState,
                    third as Function0<*>,
                    fifth as Function0<*>,
                    sixth as Modifier,
                    seventh as FocusRequester,
                    p1 as Composer,
                    g1.h_2.J(1),
                )
            }
            else -> {
                val previousContent = first as MutableState<Any?>
                val content = second as State<*>
                val scrollingState = third as MutableState<Any?>
                val listState = fourth as f0.i0_2
                val overlayState = fifth as MutableState<Any?>
                val overlayVisible = sixth as State<*>
                val displayedContent = seventh as MutableState<Any?>
                val composer = p1 as Composer
                val changed = p2 as Int
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, (changed and 3) != 2)) {
                    // These three writes run on every pass that clears the check, before the idle
                    // test below. So they follow content, listState.j.b() and the overlay flag
                    // even when displayedContent stays put.
                    previousContent.value = content.value
                    scrollingState.value = listState.j.b()
                    overlayState.value = overlayVisible.value
                    val value = content.value as HeroContent
                    // Only update the displayed content while the list is idle and no overlay is shown
                    if (!listState.j.b() && !(overlayVisible.value as Boolean)) {
                        val itemKey = value.itemKey
                        val media = value.media
                        // Placeholder content never reaches displayedContent.
                        if (!value.isPlaceholder) {
                            val url = media?.url
                            // Example: if displayedContent holds media A and the new value also
                            // holds A, this is false. It turns true only for a different non-null
                            // media whose url is non-null and not blank. A null displayedContent
                            // reads as null media, so it always counts as different.
                            val mediaChanged = media != null && url != null && !url.isBlank() &&
                                (displayedContent.value as HeroContent?)?.media != media
                            // Because the two checks are joined with or, a new non-null itemKey
                            // updates the display even when its media url is null or blank.
                            val keyChanged = itemKey != null &&
                                (displayedContent.value as HeroContent?)?.itemKey != itemKey
                            if (mediaChanged || keyChanged) {
                                displayedContent.value = value
                            }
                        }
                    }
                } else {
                    composerImpl.X()
                }
            }
        }
        return Unit
    }
}
