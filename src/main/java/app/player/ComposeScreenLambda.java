/*
 * Packs the arguments of one of five composable calls into shared slots so that one Function2
 * class can replay that call later with a Composer and an Integer. Each constructor fixes classId
 * at 0 to 4 and fills first to seventh plus onClick in its own slot layout. invoke switches on
 * classId, casts the slots back to the same types and passes them on. Cases 0, 1, 2 and 4 forward
 * to PlayerOverlayKt.drawProgressSection, SearchScreenKt.RecentSearches,
 * DeviceMemory.CardDepthStyleSettings and CollectionItemComposables.CollectionEditorForm. Case 3
 * builds its layout inline: a DismissHandler, an outer box, a column, a remembered key handler and
 * scroll area, and three strings.
 */
package app.player;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.discover.SearchScreenKt;
import app.settings.DeviceMemory;
import app.slideshow.DismissHandlerKt;
import app.theme.LayoutTokenDefaults;
import app.theme.SysalinSpacingTokens;
import app.ui.collections.CollectionEditorUiState;
import app.ui.collections.CollectionItemComposables;
import ui.catalog.KeyEventHandler;

import com.sysalin.tv.domain.model.CardDepthStyle;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

import kotlinx.coroutines.CoroutineScope;

public final class ComposeScreenLambda implements Function2 {
    // Selects which composable call invoke() forwards the captured values to.
    public final int classId;
    /**
     * The Object slots first to seventh hold different types for each classId. For example, first
     * is a PlayerViewModel2 for 0, a Function1 for 1, a CardDepthStyle for 2, a String for 3 and a
     * CollectionEditorUiState for 4. Any change to a constructor's slot layout must be matched in
     * the casts of its invoke case.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    /**
     * Each constructor stores a Function0 here, and each invoke case passes it on as is. Case 3
     * passes it to DismissHandler.
     */
    public final Function0 onClick;
    public final Object sixth;
    public final Object seventh;

    /**
     * This is the classId 0 layout, and it follows argument order. The view model, list and three
     * focus requesters go to first to fifth, and callback and secondCallback go to sixth and
     * seventh.
     */
    public ComposeScreenLambda(PlayerViewModel2 playerViewModel2, List list, FocusRequester focusRequester, FocusRequester focusRequester2, FocusRequester focusRequester3, Function0 onClick, Function0 callback, Function0 secondCallback, int flags) {
        this.classId = 0;
        this.first = playerViewModel2;
        this.second = list;
        this.third = focusRequester;
        this.fourth = focusRequester2;
        this.fifth = focusRequester3;
        this.onClick = onClick;
        this.sixth = callback;
        this.seventh = secondCallback;
    }

    /**
     * This is the classId 2 layout. content goes to seventh and onDismiss to sixth, the reverse of
     * their argument order, and case 2 reads them back from those same slots.
     */
    public ComposeScreenLambda(CardDepthStyle cardDepthStyle, Function1 onSeek, Function1 onSheetVisibilityChanged, Function1 onShowControls, Function1 onInteraction, Function2 content, Function0 onClick, Function0 onDismiss, int flags) {
        this.classId = 2;
        this.first = cardDepthStyle;
        this.second = onSeek;
        this.third = onSheetVisibilityChanged;
        this.fourth = onShowControls;
        this.fifth = onInteraction;
        this.seventh = content;
        this.onClick = onClick;
        this.sixth = onDismiss;
    }

    /**
     * This is the classId 1 layout. The list goes to second and firstHandler to first.
     * secondHandler and thirdHandler go to fifth and sixth, the focus requesters to third and
     * fourth, and the modifier to seventh.
     */
    public ComposeScreenLambda(List list, Function1 firstHandler, Function0 onClick, Function1 secondHandler, Function1 thirdHandler, FocusRequester focusRequester, FocusRequester focusRequester2, Modifier modifier, int flags) {
        this.classId = 1;
        this.second = list;
        this.first = firstHandler;
        this.onClick = onClick;
        this.fifth = secondHandler;
        this.sixth = thirdHandler;
        this.third = focusRequester;
        this.fourth = focusRequester2;
        this.seventh = modifier;
    }

    /**
     * This is the classId 3 layout, and it fills every slot. focusRequester goes to third and
     * coroutineScope to fourth, the opposite of their argument order. str and str2 are the two
     * strings that case 3 passes to y5.h2_2.b, and str also keys two remembered lambdas.
     */
    public ComposeScreenLambda(Function0 onClick, String str, x.k2_2 animationController, CoroutineScope coroutineScope, FocusRequester focusRequester, g1.o1_2 counterState, MutableState mutableState, String str2) {
        this.classId = 3;
        this.onClick = onClick;
        this.first = str;
        this.second = animationController;
        this.fourth = coroutineScope;
        this.third = focusRequester;
        this.fifth = counterState;
        this.sixth = mutableState;
        this.seventh = str2;
    }

    /**
     * This is the classId 4 layout. It follows argument order, with onAddFolder in sixth and str
     * in seventh.
     */
    public ComposeScreenLambda(CollectionEditorUiState collectionEditorUiState, Function1 onNameChanged, Function1 onSourceTypeSelected, Function1 onTmdbRawInputChanged, Function1 onPrivaViaRawInputChanged, Function1 onAddFolder, Function0 onClick, String str, int flags) {
        this.classId = 4;
        this.first = collectionEditorUiState;
        this.second = onNameChanged;
        this.third = onSourceTypeSelected;
        this.fourth = onTmdbRawInputChanged;
        this.fifth = onPrivaViaRawInputChanged;
        this.sixth = onAddFolder;
        this.onClick = onClick;
        this.seventh = str;
    }

    /**
     * Every case yields Unit.INSTANCE. Cases 0, 1, 2 and 4 return it from inside the switch, while
     * case 3 breaks out to the final return.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0: {
                PlayerViewModel2 playerViewModel2 = (PlayerViewModel2) this.first;
                List list = (List) this.second;
                FocusRequester focusRequester = (FocusRequester) this.third;
                FocusRequester focusRequester2 = (FocusRequester) this.fourth;
                FocusRequester focusRequester3 = (FocusRequester) this.fifth;
                Function0 callback = (Function0) this.sixth;
                Function0 secondCallback = (Function0) this.seventh;
                // Casting obj2 to Integer before the call means a null or non-Integer second
                // argument throws here, before any composable runs. Its value is not read; the
                // call gets g1.h_2.J(1) instead.
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                PlayerOverlayKt.drawProgressSection(playerViewModel2, list, focusRequester, focusRequester2, focusRequester3, this.onClick, callback, secondCallback, composer, g1.h_2.J(1));
                return Unit.INSTANCE;
            }
            case 1: {
                List list = (List) this.second;
                Function1 firstHandler = (Function1) this.first;
                Function1 secondHandler = (Function1) this.fifth;
                Function1 thirdHandler = (Function1) this.sixth;
                FocusRequester focusRequester = (FocusRequester) this.third;
                FocusRequester focusRequester2 = (FocusRequester) this.fourth;
                Modifier modifier = (Modifier) this.seventh;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // This case passes g1.h_2.J(14376961) where the other forwarding cases pass J(1).
                SearchScreenKt.RecentSearches(list, firstHandler, this.onClick, secondHandler, thirdHandler, focusRequester, focusRequester2, modifier, composer, g1.h_2.J(14376961));
                return Unit.INSTANCE;
            }
            case 2: {
                CardDepthStyle style = (CardDepthStyle) this.first;
                Function1 function1_onSeek = (Function1) this.second;
                Function1 function1_onSheetVisibilityChanged = (Function1) this.third;
                Function1 function1_onShowControls = (Function1) this.fourth;
                Function1 function1_onInteraction = (Function1) this.fifth;
                Function2 function2_content = (Function2) this.seventh;
                Function0 function0_onDismiss = (Function0) this.sixth;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed = g1.h_2.J(1);
                DeviceMemory.CardDepthStyleSettings(style, function1_onSeek, function1_onSheetVisibilityChanged, function1_onShowControls, function1_onInteraction, function2_content, this.onClick, function0_onDismiss, composer, changed);
                return Unit.INSTANCE;
            }
            case 3: {
                String str = (String) this.first;
                x.k2_2 animationController = (x.k2_2) this.second;
                CoroutineScope coroutineScope = (CoroutineScope) this.fourth;
                FocusRequester focusRequester = (FocusRequester) this.third;
                g1.o1_2 counterState = (g1.o1_2) this.fifth;
                MutableState mutableState = (MutableState) this.sixth;
                String str2 = (String) this.seventh;
                Composer composer = (Composer) obj;
                // Case 3 alone reads the Integer's value, and it tests only its low two bits.
                int intValue = ((Integer) obj2).intValue();
                g1.k0_2 composerImpl = (g1.k0_2) composer;
                w2.l2_2 composeContext = composerImpl.a;
                // Worked bits: for intValue 2, (2 & 3) == 2, so the second argument is false and
                // the first is 0. For intValue 3 the pair is 1 and true, and for 0 it is 0 and
                // true. The layout below is emitted only when U returns true.
                if (composerImpl.U(intValue & 1, (intValue & 3) != 2)) {
                    // DismissHandler is composed before any layout node and receives the same
                    // onClick as the other cases, with 0 as its last argument.
                    DismissHandlerKt.DismissHandler(this.onClick, composer, 0);
                    w1.n_2 baseModifier = w1.n_2.b;
                    Modifier fillModifier = androidx.compose.foundation.layout.b_2.d(baseModifier, 1.0f);
                    // Three fixed color values, in this order, form the list given to d2.m0_2 for
                    // the outer box's modifier. Reordering them changes that list.
                    long startValue = d2.i0_2.e(4278650631L);
                    d2.z_2 startColor = new d2.z_2(startValue);
                    long middleValue = d2.i0_2.e(4279242768L);
                    d2.z_2 middleColor = new d2.z_2(middleValue);
                    long endValue = d2.i0_2.e(4279571733L);
                    List gradientColors = CollectionsKt.listOf(new d2.z_2[]{startColor, middleColor, new d2.z_2(endValue)});
                    Modifier gradientModifier = x.m_2.f(fillModifier, new d2.m0_2(0L, 9187343241974906880L, null, gradientColors), null, 6);
                    // All spacing comes from the shared LayoutTokenDefaults.tokens. xxxl and xl
                    // pad the outer box, md spaces the column and lg pads the body string.
                    SysalinSpacingTokens sysalinSpacingTokens = LayoutTokenDefaults.tokens;
                    Modifier paddedModifier = d0.b_2.v(gradientModifier, sysalinSpacingTokens.xxxl, sysalinSpacingTokens.xl);
                    Alignment alignment = w1.b_2.a;
                    u2.u0_2 boxMeasurePolicy = d0.q_2.d(alignment, false);
                    // Each of the three nested nodes (outer box, column, inner box) goes through
                    // the same steps. It hashes composerImpl.T and reads l(), then passes its
                    // modifier through w1.a_2.c and calls h0(). It then calls k(nodeFactory) if S
                    // is set and r0() otherwise. Finally it hands the measure policy, local map,
                    // key hash and modifier to g1.h_2.F.
                    int boxKeyHash = Long.hashCode(composerImpl.T);
                    CompositionLocalMap boxLocalMap = composerImpl.l();
                    Modifier boxModifier = w1.a_2.c(composer, paddedModifier);
                    w2.j_2.b.getClass();
                    w2.h_2 nodeFactory = w2.i_2.b;
                    composerImpl.h0();
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory);
                    } else {
                        composerImpl.r0();
                    }
                    g1.h_2.F(composer, boxMeasurePolicy, w2.i_2.f);
                    g1.h_2.F(composer, boxLocalMap, w2.i_2.e);
                    Integer boxKeyHashValue = Integer.valueOf(boxKeyHash);
                    w2.g_2 composeNodeSetter = w2.i_2.g;
                    g1.h_2.F(composer, boxKeyHashValue, composeNodeSetter);
                    w2.d_2 composeNode = w2.i_2.h;
                    g1.h_2.y(composer, composeNode);
                    g1.h_2.F(composer, boxModifier, w2.i_2.d);
                    Modifier columnModifier = androidx.compose.foundation.layout.b_2.d(baseModifier, 1.0f);
                    Arrangement.Vertical columnKind = d0.i_2.a;
                    d0.a0 columnMeasurePolicy = d0.y_2.a(d0.i_2.g(sysalinSpacingTokens.md), w1.b_2.m, composer, 0);
                    int columnKeyHash = Long.hashCode(composerImpl.T);
                    CompositionLocalMap columnLocalMap = composerImpl.l();
                    Modifier materializedColumnModifier = w1.a_2.c(composer, columnModifier);
                    composerImpl.h0();
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory);
                    } else {
                        composerImpl.r0();
                    }
                    g1.h_2.F(composer, columnMeasurePolicy, w2.i_2.f);
                    g1.h_2.F(composer, columnLocalMap, w2.i_2.e);
                    // m9.a5_2.y receives the same key hash, composeNodeSetter and composeNode that
                    // the outer box passed through two separate calls.
                    m9.a5_2.y(columnKeyHash, composer, composeNodeSetter, composer, composeNode);
                    g1.h_2.F(composer, materializedColumnModifier, w2.i_2.d);
                    g1.c3_2 textStylesLocal = y5.j2_2.a;
                    h3.s0_2 titleStyle = ((y5.i2_2) composerImpl.j(textStylesLocal)).f;
                    long textColor = d2.z_2.d;
                    // str is the first string in the column. It is drawn with titleStyle, taken
                    // from field f of textStylesLocal's value, with textColor and l3.s_2.i.
                    y5.h2_2.b(str, null, textColor, 0L, l3.s_2.i, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 196992, 0, 65498);
                    // The scroll area starts from baseModifier with 0.78f, then gets a weight of
                    // 1.0 with true. Because 1.0 > 0, the error branch is skipped, and
                    // coerceAtMost(1.0f, Float.MAX_VALUE) returns 1.0.
                    Modifier heightModifier = androidx.compose.foundation.layout.b_2.f(baseModifier, 0.78f);
                    if (!(1.0f > 0.0)) {
                        e0.a_2.a("invalid weight; must be greater than zero");
                    }
                    Modifier weightedModifier = heightModifier.d(new d0.c1_2(RangesKt.coerceAtMost(1.0f, Float.MAX_VALUE), true));
                    // Each remembered lambda is rebuilt and handed to o0 only when its keys report
                    // a change or R() returns emptyMarker; otherwise the instance from R() is
                    // reused. This callback is keyed on animationController alone.
                    boolean controllerChanged = composerImpl.f(animationController);
                    Object rememberedCallback = composerImpl.R();
                    g1.d_2 emptyMarker = g1.m_2.a;
                    if (controllerChanged || rememberedCallback == emptyMarker) {
                        rememberedCallback = new io.github.jan.supabase.auth.a_2(animationController, 24);
                        composerImpl.o0(rememberedCallback);
                    }
                    Modifier callbackModifier = a2.j_2.f(weightedModifier, (Function1) rememberedCallback);
                    // The single | runs both f and h on every pass, even when the first already
                    // reports a change. New counterState or mutableState values alone keep the
                    // earlier KeyEventHandler, since they are not keys.
                    boolean keyHandlerChanged = composerImpl.f(animationController) | composerImpl.h(coroutineScope);
                    Object rememberedKeyHandler = composerImpl.R();
                    if (keyHandlerChanged || rememberedKeyHandler == emptyMarker) {
                        rememberedKeyHandler = new KeyEventHandler(animationController, counterState, coroutineScope, mutableState);
                        composerImpl.o0(rememberedKeyHandler);
                    }
                    // Each modifier step wraps the value built before it. The order is the
                    // callback modifier, the key handler through o2.d_2.e, focusRequester through
                    // b2.d_2.d, the two str-keyed lambdas, and then x.m_2.s with
                    // animationController.
                    Modifier keyModifier = b2.d_2.d(o2.d_2.e(callbackModifier, (Function1) rememberedKeyHandler), focusRequester);
                    boolean textChanged = composerImpl.f(str);
                    Object rememberedFirstAction = composerImpl.R();
                    if (textChanged || rememberedFirstAction == emptyMarker) {
                        // The two str-keyed MultiActionLambda instances differ only in their
                        // selector, 28 and 29. Each has its own f(str) check and R() read.
                        rememberedFirstAction = new MultiActionLambda(str, 28);
                        composerImpl.o0(rememberedFirstAction);
                    }
                    Modifier focusableModifier = x.m_2.o(e3.s_2.b(keyModifier, false, (Function1) rememberedFirstAction), false, null, 3);
                    boolean textChangedAgain = composerImpl.f(str);
                    Object rememberedSecondAction = composerImpl.R();
                    if (textChangedAgain || rememberedSecondAction == emptyMarker) {
                        rememberedSecondAction = new MultiActionLambda(str, 29);
                        composerImpl.o0(rememberedSecondAction);
                    }
                    Modifier scrollModifier = x.m_2.s(e3.s_2.b(focusableModifier, false, (Function1) rememberedSecondAction), animationController, true);
                    u2.u0_2 innerMeasurePolicy = d0.q_2.d(alignment, false);
                    int innerKeyHash = Long.hashCode(composerImpl.T);
                    CompositionLocalMap innerLocalMap = composerImpl.l();
                    Modifier innerModifier = w1.a_2.c(composer, scrollModifier);
                    composerImpl.h0();
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory);
                    } else {
                        composerImpl.r0();
                    }
                    g1.h_2.F(composer, innerMeasurePolicy, w2.i_2.f);
                    g1.h_2.F(composer, innerLocalMap, w2.i_2.e);
                    m9.a5_2.y(innerKeyHash, composer, composeNodeSetter, composer, composeNode);
                    g1.h_2.F(composer, innerModifier, w2.i_2.d);
                    // bodyStyle is derived from field j of the text styles together with
                    // k8.d_2.q(str2), so it depends on str2's contents.
                    h3.s0_2 bodyStyle = h3.s0_2.a(((y5.i2_2) composerImpl.j(textStylesLocal)).j, 0L, 0L, null, null, 0L, 0L, null, 0, k8.d_2.q(str2), 0L, null, null, 16711679);
                    long bodyColor = d2.z_2.b(textColor, 0.92f);
                    // str2 is drawn in bodyStyle with bodyColor, which is textColor combined with
                    // 0.92f, and with sysalinSpacingTokens.lg as the third padding argument.
                    y5.h2_2.b(str2, d0.b_2.y(androidx.compose.foundation.layout.b_2.f(baseModifier, 1.0f), 0.0f, 0.0f, sysalinSpacingTokens.lg, 0.0f, 11), bodyColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, bodyStyle, composer, 384, 0, 65528);
                    // This first p(true) comes right after the inner box's string. The two after
                    // the hint follow it in turn, matching the inner box, column and outer box
                    // opened above.
                    composerImpl.p(true);
                    // The hint string is read from the hero_synopsis_dismiss_hint resource. It is
                    // drawn in field l's style with textColor combined with 0.4f, below the scroll
                    // area.
                    String dismissHint = a.a_2.T(com.sysalin.tv.R.string.hero_synopsis_dismiss_hint, composer);
                    h3.s0_2 hintStyle = ((y5.i2_2) composerImpl.j(textStylesLocal)).l;
                    y5.h2_2.b(dismissHint, null, d2.z_2.b(textColor, 0.4f), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, hintStyle, composer, 384, 0, 65530);
                    composerImpl.p(true);
                    composerImpl.p(true);
                    break;
                } else {
                    // When U returns false, no node is emitted and only X() runs.
                    composerImpl.X();
                    break;
                }
            }
            default: {
                // This branch is reached for classId 4, the one constructor value that no earlier
                // case matches.
                CollectionEditorUiState collectionEditorUiState = (CollectionEditorUiState) this.first;
                Function1 function1_onNameChanged = (Function1) this.second;
                Function1 function1_onSourceTypeSelected = (Function1) this.third;
                Function1 function1_onTmdbRawInputChanged = (Function1) this.fourth;
                Function1 function1_onPrivaViaRawInputChanged = (Function1) this.fifth;
                Function1 function1_onAddFolder = (Function1) this.sixth;
                String str = (String) this.seventh;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed = g1.h_2.J(1);
                CollectionItemComposables.CollectionEditorForm(collectionEditorUiState, function1_onNameChanged, function1_onSourceTypeSelected, function1_onTmdbRawInputChanged, function1_onPrivaViaRawInputChanged, function1_onAddFolder, this.onClick, str, composer, changed);
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }
}
