/*
 * Builds the sign-in screen with the androidx Compose runtime. AuthScreenRoute gets an
 * AccountViewModel, reads its uiState, and derives the signed-in, approved and finishing flags. It
 * attaches back handling and several keyed effects, then places BrandingPanel beside AuthContent.
 * AuthContent picks one middle section (AccountStatsRow, a finishing StatusBanner,
 * EmailSignInForm, or QrCodePanel, which uses ManualCodeSection and QrExpiryCountdown) and ends
 * with a row of buttons. Each function merges its changed argument into bit flags, runs its body
 * only when the U check passes, and stores a restart object holding its own arguments.
 */
package app.sync4;

import app.dispatch.ComposableRestartLambda;
import app.dispatch.ComposeLambda2;
import app.dispatch.ContentRestartLambda;
import app.dispatch.ObjectContent;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.ViewModel;

import app.sync.SuspendTaskProducer;

import app.player.RetryDelayLambda;
import app.player.SignOutConfirmAction;

import com.sysalin.tv.R;
import com.sysalin.tv.domain.model.AuthState;

import d0.v1_2;

import g1.c3_2;
import g1.d2_2;

import app.settings.EmailSubmitLambda;
import app.settings.LabelValueRowRestart;
import app.settings.ScreenHelpers;

import java.util.List;

import app.theme.ColorsLocal;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlin.reflect.KFunction;
import kotlin.text.StringsKt;

import app.sync2.StringResourceSteps;

import app.ui2.AppLogoImage;

import u.c1_2;

import u2.u0_2;

import y5.h1_2;
import y5.h2_2;
import y5.i2_2;
import ui.shapes.j2_2;

/**
 * Abstract and made only of static members, so callers reach everything through the class name;
 * the static color fields are shared by every function below.
 */
public abstract class AuthScreen {
    /**
     * Set to 0 in the static initializer; no code in this class reads it.
     */
    public static final int Stability;
    /**
     * Used for the tagline, the manual code text, the terms link, the email submit button, the
     * primary and secondary button content, and, at 0.58 via d2.z_2.b, the submit button's last
     * color argument; error banners use other values.
     */
    public static final long ErrorColor;
    /**
     * The secondary text color, used for hints, the instruction line, the QR status and
     * placeholder text, the countdown, the user id and the terms prefix.
     */
    public static final long MutedTextColor;
    /**
     * Background of the 460-wide content panel in AuthScreenRoute.
     */
    public static final long TintSubtle;
    /**
     * No code in this class reads this value.
     */
    public static final long TintMedium;
    /**
     * Fill of the QR placeholder box, background of the finishing banner, and container color of
     * both buttons in AuthContent.
     */
    public static final long TintSoft;
    /**
     * Border of the QR placeholder and of both AuthContent buttons, each 1 wide.
     */
    public static final long TintStrong;

    static {
        Stability = 0;
        // The raw numbers go straight into d2.i0_2.e and are not interpreted anywhere else in this
        // class.
        ErrorColor = d2.i0_2.e(4294309880L);
        MutedTextColor = d2.i0_2.e(4288060579L);
        // All four tints pass the same base value to d2.z_2.b and differ only in factor: 0.022 for
        // subtle, 0.05 for soft, 0.07 for medium and 0.09 for strong. The same base d2.z_2.d is
        // the value named white in the button code.
        long baseColor = d2.z_2.d;
        TintSubtle = d2.z_2.b(baseColor, 0.022F);
        TintMedium = d2.z_2.b(baseColor, 0.07F);
        TintSoft = d2.z_2.b(baseColor, 0.05F);
        TintStrong = d2.z_2.b(baseColor, 0.09F);
    }

    /**
     * Lays out a full-width column: a horizontal rule, a row of four StatItem cells with vertical
     * rules between them, and a second rule. Each cell pairs one entry of values with the entry of
     * labels at the same index.
     */
    public static final void AccountStatsRow(FullAccountInfo stats, boolean isLoading, Composer composer, int changed) {
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        composerImpl.f0(959578153);
        // Each parameter adds one of two flags. stats adds 4 if f reports it as changed and 2
        // otherwise; isLoading adds 32 or 16. Example: changed = 0 with both unchanged gives 2 |
        // 16 = 18.
        int dirty = changed | (composerImpl.f(stats) ? 4 : 2) | (composerImpl.g(isLoading) ? 32 : 16);
        // Mask 0x13 keeps bit 1 and the two "unchanged" flags 2 and 16. The second argument is
        // false only when it equals 18: the low bit is clear and neither input changed. With stats
        // changed, dirty is 4 | 16 = 20, which masks to 16, so the body runs.
        if (composerImpl.U(dirty & 1, (dirty & 0x13) != 18)) {
            List values;
            // isLoading takes priority over stats. Even with non-null stats, all four cells show
            // "..." while loading.
            if (isLoading) {
                values = CollectionsKt.listOf(new String[]{"...", "...", "...", "..."});
            } else {
                // With stats null and not loading, every cell shows "0". The order here (addon,
                // profile, library, playback counts) must stay aligned with the labels list below,
                // because the loop pairs entries only by index.
                values = CollectionsKt.listOf(new String[]{String.valueOf(stats != null ? stats.getAddonCount() : 0),
                        String.valueOf(stats != null ? stats.getProfileCount() : 0),
                        String.valueOf(stats != null ? stats.getLibraryItemCount() : 0),
                        String.valueOf(stats != null ? stats.getPlaybackItemCount() : 0)});
            }
            List labels = CollectionsKt.listOf(new String[]{a.a_2.T(R.string.account_stat_addons, composerImpl),
                    a.a_2.T(R.string.account_stat_plugins, composerImpl),
                    a.a_2.T(R.string.account_stat_library, composerImpl),
                    a.a_2.T(R.string.account_stat_progress, composerImpl)});
            w1.n_2 baseModifier = w1.n_2.b;
            Modifier columnModifier = androidx.compose.foundation.layout.b_2.f(baseModifier, 1.0F);
            Arrangement.Vertical topArrangement = d0.i_2.a;
            jb.SpacingSteps spacing = jb.SpacingDefaults.a;
            // The column spaces its children with spacing.e from jb.SpacingDefaults.a; both rules
            // and the row below are its children.
            d0.a0 columnPolicy = d0.y_2.a(d0.i_2.g(spacing.e), w1.b_2.m, composerImpl, 0);
            int keyHash = Long.hashCode(composerImpl.T);
            CompositionLocalMap localMap = composerImpl.l();
            Modifier materializedColumn = w1.a_2.c(composerImpl, columnModifier);
            w2.j_2.b.getClass();
            w2.h_2 nodeFactory = w2.i_2.b;
            // Every layout node in this file repeats this sequence. It calls h0, then k with
            // nodeFactory when S is set or r0 otherwise, then hands the policy, local map, key
            // hash and materialized modifier to their w2.i_2 setters through F and y, always in
            // this order.
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.r0();
            }
            w2.g_2 setMeasurePolicy = w2.i_2.f;
            g1.h_2.F(composerImpl, columnPolicy, setMeasurePolicy);
            w2.g_2 setLocalMap = w2.i_2.e;
            g1.h_2.F(composerImpl, localMap, setLocalMap);
            Integer keyHashValue = keyHash;
            w2.g_2 setKeyHash = w2.i_2.g;
            g1.h_2.F(composerImpl, keyHashValue, setKeyHash);
            w2.d_2 applyKeyHash = w2.i_2.h;
            g1.h_2.y(composerImpl, applyKeyHash);
            w2.g_2 setModifier = w2.i_2.d;
            g1.h_2.F(composerImpl, materializedColumn, setModifier);
            Modifier topDividerModifier = androidx.compose.foundation.layout.b_2.h(
                    androidx.compose.foundation.layout.b_2.f(baseModifier, 1.0F), spacing.b);
            // The top rule is full width, spacing.b high, and uses scheme color x scaled by 0.8
            // through d2.z_2.b; the bottom rule repeats these values.
            long topDividerColor = d2.z_2.b(((jb.SchemeColors) composerImpl.j(ColorsLocal.colors)).x, 0.8F);
            d2.s0_2 rectangleShape = d2.i0_2.b;
            d0.q_2.a(x.m_2.g(topDividerModifier, topDividerColor, rectangleShape), composerImpl, 0);
            Modifier rowModifier = androidx.compose.foundation.layout.b_2.f(baseModifier, 1.0F);
            Alignment.Vertical centerVertically = w1.b_2.k;
            d0.x1_2 rowPolicy = v1_2.a(d0.i_2.a, centerVertically, composerImpl, 48);
            int rowKeyHash = Long.hashCode(composerImpl.T);
            CompositionLocalMap rowLocalMap = composerImpl.l();
            Modifier materializedRow = w1.a_2.c(composerImpl, rowModifier);
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.r0();
            }
            g1.h_2.F(composerImpl, rowPolicy, setMeasurePolicy);
            g1.h_2.F(composerImpl, rowLocalMap, setLocalMap);
            // Nested nodes pass the key hash through c1_2.w with the same setKeyHash and
            // applyKeyHash that the outer node passes to F and y separately.
            c1_2.w(rowKeyHash, composerImpl, setKeyHash, composerImpl, applyKeyHash);
            g1.h_2.F(composerImpl, materializedRow, setModifier);
            composerImpl.d0(504419158);
            // labels.get(index) relies on labels being at least as long as values. Both lists are
            // built here with exactly four entries.
            int size = values.size();
            for (int index = 0; index < size; index++) {
                String value = (String) values.get(index);
                String label = (String) labels.get(index);
                if (!(1.0F > 0.0)) {
                    e0.a_2.a("invalid weight; must be greater than zero");
                }
                // Every cell receives an identical d0.c1_2 built from 1.0F and true, so the four
                // cells get the same setting.
                StatItem(value, label, new d0.c1_2(RangesKt.coerceAtMost(1.0F, Float.MAX_VALUE), true), composerImpl, 0);
                // A vertical rule, 44 high and spacing.b wide at factor 0.75, follows every cell
                // except the last. With four values, rules are drawn after indices 0, 1 and 2,
                // giving three rules.
                if (index != CollectionsKt.getLastIndex(values)) {
                    composerImpl.d0(-1664091596);
                    d0.q_2.a(x.m_2.g(androidx.compose.foundation.layout.b_2.q(
                            androidx.compose.foundation.layout.b_2.h(baseModifier, 44), jb.SpacingDefaults.a.b),
                            d2.z_2.b(((jb.SchemeColors) composerImpl.j(ColorsLocal.colors)).x, 0.75F), rectangleShape), composerImpl, 0);
                    composerImpl.p(false);
                } else {
                    composerImpl.d0(-1663800413);
                    composerImpl.p(false);
                }
            }
            // The p(false) closes the group opened by d0(504419158) before the loop. The first
            // p(true) closes the row node, and the second, after the bottom rule, closes the
            // column.
            composerImpl.p(false);
            composerImpl.p(true);
            d0.q_2.a(x.m_2.g(androidx.compose.foundation.layout.b_2.h(
                    androidx.compose.foundation.layout.b_2.f(baseModifier, 1.0F), jb.SpacingDefaults.a.b),
                    d2.z_2.b(((jb.SchemeColors) composerImpl.j(ColorsLocal.colors)).x, 0.8F), rectangleShape), composerImpl, 0);
            composerImpl.p(true);
        } else {
            composerImpl.X();
        }
        d2_2 scope = composerImpl.u();
        if (scope != null) {
            // The restart object gets the caller's changed value, not dirty, together with the
            // same stats and isLoading.
            scope.d = new RetryDelayLambda(stats, isLoading, changed);
        }
    }

    /**
     * Draws value above label in a horizontally centered column, separated by a spacer of
     * spacing.c. The value uses scheme color l with typography style h; the label uses color m
     * with style l.
     */
    public static final void StatItem(String value, String label, Modifier modifier, Composer composer, int changed) {
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        composerImpl.f0(1768196968);
        // Three parameters give three flag pairs: value 4/2, label 32/16, modifier 256/128. Mask
        // 0x93 (147) tests bit 1 plus the three "unchanged" flags. So the body is skipped only for
        // 146, when every input is unchanged and the low bit is clear.
        int dirty = changed | (composerImpl.f(value) ? 4 : 2) | (composerImpl.f(label) ? 32 : 16)
                | (composerImpl.f(modifier) ? 256 : 128);
        if (composerImpl.U(dirty & 1, (dirty & 0x93) != 146)) {
            Modifier paddedModifier = d0.b_2.w(modifier, 0.0F, 6, 1);
            Alignment.Horizontal centerHorizontally = w1.b_2.n;
            d0.a0 columnPolicy = d0.y_2.a(d0.i_2.c, centerHorizontally, composerImpl, 48);
            int keyHash = Long.hashCode(composerImpl.T);
            CompositionLocalMap localMap = composerImpl.l();
            Modifier materializedColumn = w1.a_2.c(composerImpl, paddedModifier);
            w2.j_2.b.getClass();
            w2.h_2 nodeFactory = w2.i_2.b;
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.r0();
            }
            g1.h_2.F(composerImpl, columnPolicy, w2.i_2.f);
            g1.h_2.F(composerImpl, localMap, w2.i_2.e);
            g1.h_2.F(composerImpl, keyHash, w2.i_2.g);
            g1.h_2.y(composerImpl, w2.i_2.h);
            g1.h_2.F(composerImpl, materializedColumn, w2.i_2.d);
            c3_2 localTypography = j2_2.a;
            h3.s0_2 valueStyle = ((i2_2) composerImpl.j(localTypography)).h;
            c3_2 localColors = ColorsLocal.colors;
            // dirty & 0xe hands the value's own flag pair (4 or 2) to the text call.
            h2_2.b(value, null, ((jb.SchemeColors) composerImpl.j(localColors)).l, 0L, null, null, 0L, new s3.k(3), 0L, 0, false, 0,
                    0, null, valueStyle, composerImpl, dirty & 0xe, 0, 65018);
            float gap = jb.SpacingDefaults.a.c;
            d0.b_2.f(composerImpl, androidx.compose.foundation.layout.b_2.h(w1.n_2.b, gap));
            h3.s0_2 labelStyle = ((i2_2) composerImpl.j(localTypography)).l;
            // dirty >> 3 & 0xe moves the label's pair down to the first slot. A changed label (32)
            // arrives as 4, an unchanged one (16) as 2.
            h2_2.b(label, null, ((jb.SchemeColors) composerImpl.j(localColors)).m, 0L, null, null, 0L, new s3.k(3), 0L, 0, false, 0,
                    0, null, labelStyle, composerImpl, dirty >> 3 & 0xe, 0, 65018);
            composerImpl.p(true);
        } else {
            composerImpl.X();
        }
        d2_2 scope = composerImpl.u();
        if (scope != null) {
            scope.d = new LabelValueRowRestart(changed, 2, value, label, modifier);
        }
    }

    /**
     * Keeps its own email and password states and enables submission only when both are non-blank
     * and state is not loading. It shows the terms footer and, when there is one, a non-blank
     * error banner. onSubmit is reached only through the EmailSubmitLambda built here.
     */
    public static final void EmailSignInForm(AccountUiState state, Function2 onSubmit, FocusRequester focusRequester,
            Composer composer, int changed) {
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        composerImpl.f0(1569887520);
        int dirty;
        // Each parameter is checked only when the caller left its slot empty. AuthContent passes
        // 0x180, so (changed & 0x180) is non-zero and focusRequester is never checked there; its
        // flags come straight from the caller.
        if ((changed & 6) == 0) {
            dirty = (composerImpl.h(state) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.h(onSubmit) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.f(focusRequester) ? 256 : 128;
        }
        if (composerImpl.U(dirty & 1, (dirty & 0x93) != 146)) {
            // The initializer object is stored in the slot only when R returns the g1.m_2.a
            // marker. Later passes reuse it, and t1.k.c receives no inputs, so nothing besides
            // that marker recreates the email state. The password state at 263 follows the same
            // pattern with AuthStateInitializer(4).
            Object[] emailInputs = new Object[0];
            Object emailInit = composerImpl.R();
            g1.d_2 empty = g1.m_2.a;
            if (emailInit == empty) {
                emailInit = new AuthStateInitializer(3);
                composerImpl.o0(emailInit);
            }
            MutableState emailState = (MutableState) t1.k.c(emailInputs, (Function0) emailInit, composerImpl, 48);
            Object[] passwordInputs = new Object[0];
            Object passwordInit = composerImpl.R();
            if (passwordInit == empty) {
                passwordInit = new AuthStateInitializer(4);
                composerImpl.o0(passwordInit);
            }
            MutableState passwordState = (MutableState) t1.k.c(passwordInputs, (Function0) passwordInit, composerImpl, 48);
            boolean canSubmit;
            // Every condition must hold. Example: email "a@b" with password "  " is blank after
            // trimming, so canSubmit is false. Any non-blank pair while state.isLoading() is true
            // is also rejected.
            if (!StringsKt.isBlank((String) emailState.getValue()) && !StringsKt.isBlank((String) passwordState.getValue())
                    && !state.isLoading()) {
                canSubmit = true;
            } else {
                canSubmit = false;
            }
            // (dirty & 0x70) == 32 means onSubmit's pair reports changed. The lambda is rebuilt on
            // that, on a new canSubmit, or on new state objects. EmailSubmitLambda captures
            // canSubmit by value, so without the g(canSubmit) term it would keep an outdated flag.
            boolean submitChanged = (dirty & 0x70) == 32 | composerImpl.g(canSubmit) | composerImpl.f(emailState)
                    | composerImpl.f(passwordState);
            Object submitSlot = composerImpl.R();
            if (submitChanged || submitSlot == empty) {
                submitSlot = new EmailSubmitLambda(canSubmit, onSubmit, emailState, passwordState, 1);
                composerImpl.o0(submitSlot);
            }
            Function0 submit = (Function0) submitSlot;
            w1.n_2 baseModifier = w1.n_2.b;
            Modifier columnModifier = androidx.compose.foundation.layout.b_2.f(baseModifier, 1.0F);
            Arrangement.Vertical topArrangement = d0.i_2.a;
            // Fields, button, footer and banner are stacked in this column with spacing.f between
            // them.
            d0.a0 columnPolicy = d0.y_2.a(d0.i_2.g(jb.SpacingDefaults.a.f), w1.b_2.m, composerImpl, 0);
            int keyHash = Long.hashCode(composerImpl.T);
            CompositionLocalMap localMap = composerImpl.l();
            Modifier materializedColumn = w1.a_2.c(composerImpl, columnModifier);
            w2.j_2.b.getClass();
            w2.h_2 nodeFactory = w2.i_2.b;
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.r0();
            }
            g1.h_2.F(composerImpl, columnPolicy, w2.i_2.f);
            g1.h_2.F(composerImpl, localMap, w2.i_2.e);
            g1.h_2.F(composerImpl, keyHash, w2.i_2.g);
            g1.h_2.y(composerImpl, w2.i_2.h);
            g1.h_2.F(composerImpl, materializedColumn, w2.i_2.d);
            String email = (String) emailState.getValue();
            boolean emailStateChanged = composerImpl.f(emailState);
            Object emailChange = composerImpl.R();
            if (emailStateChanged || emailChange == empty) {
                // The setter captures emailState and is replaced only when that state object
                // changes or the slot is still empty; index 5 is its only other argument.
                emailChange = new app.settings.StateInputSetter(5, emailState);
                composerImpl.o0(emailChange);
            }
            // Only the email field gets focusRequester, through b2.d_2.d, and it receives null
            // where the password field receives submit.
            AuthComponents.AuthTextField(email, (Function1) emailChange,
                    a.a_2.T(R.string.auth_email_placeholder, composerImpl), 6, false, 6, null,
                    b2.d_2.d(baseModifier, focusRequester), composerImpl, 199680, 80);
            String password = (String) passwordState.getValue();
            boolean passwordStateChanged = composerImpl.f(passwordState);
            Object passwordChange = composerImpl.R();
            if (passwordStateChanged || passwordChange == empty) {
                // Built like the email setter, with 6 in place of 5 and passwordState as the
                // target.
                passwordChange = new app.settings.StateInputSetter(6, passwordState);
                composerImpl.o0(passwordChange);
            }
            // The password field gets true where the email field gets false, and it gets the same
            // submit function as the button.
            AuthComponents.AuthTextField(password, (Function1) passwordChange,
                    a.a_2.T(R.string.auth_password_placeholder, composerImpl), 7, true, 7, submit, null, composerImpl,
                    224256, 128);
            Modifier buttonModifier = androidx.compose.foundation.layout.b_2.f(baseModifier, 1.0F);
            RoundedCornerShape defaultShape = y5.f_2.a;
            long white = d2.z_2.d;
            long black = d2.z_2.b;
            // Colors are white, black, white, black, white at 0.12, and ErrorColor at 0.58, each
            // passed through d2.z_2.b where a factor is shown.
            y5.e_2 buttonColors = y5.f_2.b(white, black, white, black, d2.z_2.b(white, 0.12F),
                    d2.z_2.b(ErrorColor, 0.58F), composerImpl, 48);
            // The button's enabled argument is canSubmit and its action is submit, so both follow
            // the same rule. Its content is built from state through ComposeSwitchLambda.
            h1_2.a(submit, buttonModifier, canSubmit, null, y5.f_2.d(k0.g_2.b(16), 30), buttonColors, null, null,
                    q1.y_2.d(451815546, new app.dialogs.ComposeSwitchLambda(state, 13), composerImpl), composerImpl, 48, 384, 3892);
            // TermsFooter gets 0 as its changed value; that is the only argument it has besides
            // the composer.
            TermsFooter(0, composerImpl);
            String error = state.getError();
            // A blank error counts as absent. Example: "  " is turned into null here, so no banner
            // and no empty box is drawn.
            if (error == null || StringsKt.isBlank(error)) {
                error = null;
            }
            if (error == null) {
                composerImpl.d0(-894197034);
                composerImpl.p(false);
            } else {
                composerImpl.d0(-894197033);
                // Error banners use these two fixed colors. QrCodePanel passes the same pair and
                // flags 432 for its errors.
                StatusBanner(error, d2.i0_2.c(868624424), d2.i0_2.e(4294930030L), composerImpl, 432);
                composerImpl.p(false);
            }
            composerImpl.p(true);
        } else {
            composerImpl.X();
        }
        d2_2 scope = composerImpl.u();
        if (scope != null) {
            scope.d = new ComposableRestartLambda(changed, 21, state, onSubmit, focusRequester);
        }
    }

    /**
     * Draws a vertically arranged column with the logo, a large tagline, an optional hint and, for
     * a signed-in account, its email and user id. The caller's modifier is the column's own
     * modifier.
     */
    public static final void BrandingPanel(Modifier modifier, boolean isSignedIn, AuthState.FullAccount account,
            boolean emailMode, Composer composer, int changed) {
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        composerImpl.f0(970079300);
        // Four flag pairs: modifier 4/2, isSignedIn 32/16, account 256/128, emailMode 2048/1024.
        // Mask 0x493 (1171) skips the body only at 1170, which is all four unchanged with bit 1
        // clear.
        int dirty = changed | (composerImpl.f(modifier) ? 4 : 2) | (composerImpl.g(isSignedIn) ? 32 : 16)
                | (composerImpl.f(account) ? 256 : 128) | (composerImpl.g(emailMode) ? 2048 : 1024);
        if (composerImpl.U(dirty & 1, (dirty & 0x493) != 1170)) {
            d0.a0 columnPolicy = d0.y_2.a(d0.i_2.e, w1.b_2.m, composerImpl, 54);
            int keyHash = Long.hashCode(composerImpl.T);
            CompositionLocalMap localMap = composerImpl.l();
            Modifier materializedColumn = w1.a_2.c(composerImpl, modifier);
            w2.j_2.b.getClass();
            w2.h_2 nodeFactory = w2.i_2.b;
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.r0();
            }
            g1.h_2.F(composerImpl, columnPolicy, w2.i_2.f);
            g1.h_2.F(composerImpl, localMap, w2.i_2.e);
            g1.h_2.F(composerImpl, keyHash, w2.i_2.g);
            g1.h_2.y(composerImpl, w2.i_2.h);
            g1.h_2.F(composerImpl, materializedColumn, w2.i_2.d);
            String logoDescription = a.a_2.T(R.string.cd_sysalin, composerImpl);
            w1.n_2 baseModifier = w1.n_2.b;
            // The logo gets height 60 through b_2.h and a content description from a string
            // resource; 390 and 24 are its flag arguments.
            AppLogoImage.render(androidx.compose.foundation.layout.b_2.h(baseModifier, 60), logoDescription, u2.l_2.b, 0.0F, null,
                    composerImpl, 390, 24);
            // The tagline text comes from StringResourceSteps.afterSpacer, which also receives the
            // base modifier and the value 32.
            String tagline = StringResourceSteps.afterSpacer(baseModifier, 32, composerImpl, R.string.auth_qr_tagline, composerImpl);
            Modifier taglineModifier = androidx.compose.foundation.layout.b_2.s(baseModifier, 0.0F, 440, 1);
            c3_2 localTypography = j2_2.a;
            h3.s0_2 taglineBase = ((i2_2) composerImpl.j(localTypography)).a;
            // The tagline style copies typography style a with ErrorColor, size 40, line height 45
            // and font weight l3.s_2.i.
            long taglineSize = ob.a_2.z(40);
            long taglineLineHeight = ob.a_2.z(45);
            androidx.compose.ui.text.font.FontWeight taglineWeight = l3.s_2.i;
            h2_2.b(tagline, taglineModifier, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    h3.s0_2.a(taglineBase, ErrorColor, taglineSize, taglineWeight, null, 0L, 0L, null, 0, 0,
                            taglineLineHeight, null, null, 16646136),
                    composerImpl, 48, 0, 65532);
            // The hint appears when signed in or in email mode. Signed in shows auth_qr_connected
            // even with emailMode true, email mode alone shows auth_email_hint, and neither shows
            // nothing. Each case has its own group key so the branches never share slots.
            if (!isSignedIn && !emailMode) {
                composerImpl.d0(-561117656);
                composerImpl.p(false);
            } else {
                composerImpl.d0(-561717320);
                d0.b_2.f(composerImpl, androidx.compose.foundation.layout.b_2.h(baseModifier, 18));
                String hint = isSignedIn
                        ? StringResourceSteps.inReplaceGroup(composerImpl, -561622026, R.string.auth_qr_connected, composerImpl, false)
                        : StringResourceSteps.inReplaceGroup(composerImpl, -561534792, R.string.auth_email_hint, composerImpl, false);
                Modifier hintModifier = androidx.compose.foundation.layout.b_2.s(baseModifier, 0.0F, 400, 1);
                h3.s0_2 hintBase = ((i2_2) composerImpl.j(localTypography)).j;
                // The hint uses style j with MutedTextColor, size 17, line height 26 and weight g,
                // after an 18-high spacer.
                long hintSize = ob.a_2.z(17);
                long hintLineHeight = ob.a_2.z(26);
                androidx.compose.ui.text.font.FontWeight hintWeight = l3.s_2.g;
                h2_2.b(hint, hintModifier, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        h3.s0_2.a(hintBase, MutedTextColor, hintSize, hintWeight, null, 0L, 0L, null, 0, 0,
                                hintLineHeight, null, null, 16646136),
                        composerImpl, 48, 0, 65532);
                composerImpl.p(false);
            }
            // AuthScreenRoute sets isSignedIn exactly when account is non-null, so from that
            // caller both conditions agree. Another caller passing isSignedIn true with a null
            // account gets no details block.
            if (isSignedIn && account != null) {
                composerImpl.d0(-561055377);
                d0.b_2.f(composerImpl, androidx.compose.foundation.layout.b_2.h(baseModifier, 24));
                String email = account.getEmail();
                h3.s0_2 emailStyle = ((i2_2) composerImpl.j(localTypography)).h;
                // The email uses a fixed raw color with style h. The user id below, after a 6-high
                // gap, uses MutedTextColor with style l.
                h2_2.b(email, null, d2.i0_2.e(4286381979L), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        emailStyle, composerImpl, 384, 0, 65530);
                d0.b_2.f(composerImpl, androidx.compose.foundation.layout.b_2.h(baseModifier, 6));
                String userId = account.getUserId();
                h3.s0_2 userIdStyle = ((i2_2) composerImpl.j(localTypography)).l;
                h2_2.b(userId, null, MutedTextColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, userIdStyle,
                        composerImpl, 384, 0, 65530);
                composerImpl.p(false);
            } else {
                composerImpl.d0(-560600824);
                composerImpl.p(false);
            }
            composerImpl.p(true);
        } else {
            composerImpl.X();
        }
        d2_2 scope = composerImpl.u();
        if (scope != null) {
            scope.d = new BrandingPanelRestart(modifier, isSignedIn, account, emailMode, changed);
        }
    }

    /**
     * Shows either the login bitmap or a same-sized placeholder, then the manual code section, the
     * terms footer and one message line. That line is the error as a banner or, when there is no
     * error, the QR status as plain text.
     */
    public static final void QrCodePanel(AccountUiState state, Composer composer, int changed) {
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        composerImpl.f0(-1115783394);
        int dirty;
        // The only parameter's flags are set when the caller left them empty. Mask 3 with target 2
        // skips the body only when state reports unchanged and bit 1 is clear.
        if ((changed & 6) == 0) {
            dirty = changed | (composerImpl.h(state) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if (composerImpl.U(dirty & 1, (dirty & 3) != 2)) {
            Bitmap qrBitmap = state.getQrLoginBitmap();
            String error = state.getError();
            // The wrapped image is rebuilt only when f reports a new bitmap, or on first use. A
            // null bitmap stores null, which selects the placeholder branch below.
            boolean bitmapChanged = composerImpl.f(qrBitmap);
            Object imageSlot = composerImpl.R();
            if (bitmapChanged || imageSlot == g1.m_2.a) {
                Bitmap currentBitmap = state.getQrLoginBitmap();
                if (currentBitmap != null) {
                    imageSlot = new d2.h_2(currentBitmap);
                } else {
                    imageSlot = null;
                }
                composerImpl.o0(imageSlot);
            }
            d2.h_2 qrImage = (d2.h_2) imageSlot;
            w1.n_2 baseModifier = w1.n_2.b;
            if (qrImage != null) {
                composerImpl.d0(-1551004783);
                String description = a.a_2.T(R.string.cd_qr_login, composerImpl);
                // Both branches use a 206 square with corner radius 8, so the image and the
                // placeholder take the same space.
                Modifier sizeModifier = androidx.compose.foundation.layout.b_2.n(baseModifier, 206);
                long white = d2.z_2.d;
                float cornerRadius = 8;
                x.m_2.d(qrImage, description,
                        d0.b_2.u(x.m_2.g(sizeModifier, white, k0.g_2.b(cornerRadius)), cornerRadius), u2.l_2.b,
                        composerImpl, 24576, 232);
                composerImpl.p(false);
            } else {
                composerImpl.d0(-1550655010);
                Modifier sizeModifier = androidx.compose.foundation.layout.b_2.n(baseModifier, 206);
                float cornerRadius = 8;
                RoundedCornerShape shape = k0.g_2.b(cornerRadius);
                // The placeholder is filled with TintSoft and given a 1-wide TintStrong border
                // with the same corner radius 8.
                Modifier placeholderModifier = x.m_2.j(x.m_2.g(sizeModifier, TintSoft, shape), 1, TintStrong,
                        k0.g_2.b(cornerRadius));
                u0_2 boxPolicy = d0.q_2.d(w1.b_2.e, false);
                int keyHash = Long.hashCode(composerImpl.T);
                CompositionLocalMap localMap = composerImpl.l();
                Modifier materializedBox = w1.a_2.c(composerImpl, placeholderModifier);
                w2.j_2.b.getClass();
                w2.h_2 nodeFactory = w2.i_2.b;
                composerImpl.h0();
                if (composerImpl.S) {
                    composerImpl.k(nodeFactory);
                } else {
                    composerImpl.r0();
                }
                g1.h_2.F(composerImpl, boxPolicy, w2.i_2.f);
                g1.h_2.F(composerImpl, localMap, w2.i_2.e);
                g1.h_2.F(composerImpl, keyHash, w2.i_2.g);
                g1.h_2.y(composerImpl, w2.i_2.h);
                g1.h_2.F(composerImpl, materializedBox, w2.i_2.d);
                int groupKey;
                int messageRes;
                // While loading the box reads auth_qr_generating, otherwise auth_qr_unavailable.
                // Each text has its own group key.
                if (state.isLoading()) {
                    groupKey = -1054292705;
                    messageRes = R.string.auth_qr_generating;
                } else {
                    groupKey = -1054291136;
                    messageRes = R.string.auth_qr_unavailable;
                }
                String message = StringResourceSteps.inReplaceGroup(composerImpl, groupKey, messageRes, composerImpl, false);
                s3.k centerAlign = new s3.k(3);
                h2_2.b(message, null, MutedTextColor, 0L, null, null, 0L, centerAlign, 0L, 0, false, 0, 0, null, null,
                        composerImpl, 384, 0, 130554);
                // p(true) closes the placeholder box node and p(false) closes the group from
                // d0(-1550655010).
                composerImpl.p(true);
                composerImpl.p(false);
            }
            String verificationUrl = state.getQrLoginVerificationUri();
            String displayCode = state.getQrLoginUserCode();
            // The user code is preferred and the login code is the fallback. Example: userCode
            // null with code "ABC123" shows "ABC123"; a non-null blank userCode is still chosen
            // over the fallback.
            ManualCodeSection(verificationUrl, displayCode == null ? state.getQrLoginCode() : displayCode, state.getQrLoginExpiresAtMillis(),
                    state.isLoading(), composerImpl, 0);
            d0.b_2.f(composerImpl, androidx.compose.foundation.layout.b_2.h(baseModifier, 12));
            TermsFooter(0, composerImpl);
            // An error takes precedence over the QR status message
            String message;
            // Only a null error lets the status through. A non-null blank error "" still wins, and
            // then the blank check below hides the line, so a non-blank status is not shown in
            // that case.
            if (error == null) {
                message = state.getQrLoginStatus();
            } else {
                message = error;
            }
            if (message != null && !StringsKt.isBlank(message)) {
                composerImpl.d0(-1549644782);
                d0.b_2.f(composerImpl, androidx.compose.foundation.layout.b_2.h(baseModifier, 14));
                // The branch is decided by whether error is non-null, not by message. Errors get
                // the fixed-color StatusBanner; a status gets full-width MutedTextColor text in
                // style l.
                if (error != null) {
                    composerImpl.d0(-1549570165);
                    StatusBanner(message, d2.i0_2.c(868624424), d2.i0_2.e(4294930030L), composerImpl, 432);
                    composerImpl.p(false);
                } else {
                    composerImpl.d0(-1549364666);
                    h3.s0_2 statusStyle = ((i2_2) composerImpl.j(j2_2.a)).l;
                    Modifier statusModifier = androidx.compose.foundation.layout.b_2.f(baseModifier, 1.0F);
                    s3.k centerAlign = new s3.k(3);
                    h2_2.b(message, statusModifier, MutedTextColor, 0L, null, null, 0L, centerAlign, 0L, 0, false, 0, 0,
                            null, statusStyle, composerImpl, 432, 0, 65016);
                    composerImpl.p(false);
                }
                composerImpl.p(false);
            } else {
                composerImpl.d0(-1549104700);
                composerImpl.p(false);
            }
        } else {
            composerImpl.X();
        }
        d2_2 scope = composerImpl.u();
        if (scope != null) {
            // The restart object holds state, the caller's changed value and the discriminator 2.
            scope.d = new ObjectContent(state, changed, 2);
        }
    }

    /**
     * Renders "expires in" text for a deadline in epoch milliseconds. It counts down from a time
     * value produced through g1.h_2.w and keyed by expiresAt.
     */
    public static final void QrExpiryCountdown(long expiresAt, Composer composer, int changed) {
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        composerImpl.f0(5056105);
        int dirty;
        if ((changed & 6) == 0) {
            // A long parameter is checked with e instead of f; the flags are otherwise the same as
            // in QrCodePanel.
            dirty = (composerImpl.e(expiresAt) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if (composerImpl.U(dirty & 1, (dirty & 3) != 2)) {
            // The initial time is System.currentTimeMillis() at this pass, and expiresAtKey is the
            // key passed with it. The producer is stored once, when the slot holds the g1.m_2.a
            // marker.
            Long now = System.currentTimeMillis();
            Long expiresAtKey = expiresAt;
            Object producer = composerImpl.R();
            if (producer == g1.m_2.a) {
                producer = new SuspendTaskProducer(12);
                composerImpl.o0(producer);
            }
            Object[] formatArgs = new Object[1];
            Object[] timeParts = new Object[2];
            // Remaining seconds equal max(expiresAt − now, 0) / 1000, truncated, then clamped at 0
            // again. Example: a gap of 125,400 ms gives 125 s; 999 ms gives 0; a past deadline
            // gives 0 instead of a negative count.
            long remainingSeconds = RangesKt.coerceAtLeast(RangesKt.coerceAtLeast(expiresAt
                    - ((Number) g1.h_2.w(now, expiresAtKey, (Function2) producer, composerImpl, dirty << 3 & 0x70)
                            .getValue()).longValue(),
                    0L) / 1000, 0L);
            long secondsPerMinute = 60;
            // Minutes are not capped at 59. Example: 125 s gives minutes 2 and seconds 5, shown as
            // "02:05"; 6000 s gives "100:00", because %02d only pads to two digits and never cuts.
            long minutes = remainingSeconds / secondsPerMinute;
            long seconds = remainingSeconds % secondsPerMinute;
            timeParts[0] = minutes;
            timeParts[1] = seconds;
            formatArgs[0] = androidx.recyclerview.widget.c_2.m(timeParts, 2, "%02d:%02d", "format(...)");
            // The formatted time is the single argument of auth_qr_expires. The text uses
            // MutedTextColor and style l.
            String text = a.a_2.U(R.string.auth_qr_expires, formatArgs, composerImpl);
            h3.s0_2 textStyle = ((i2_2) composerImpl.j(j2_2.a)).l;
            h2_2.b(text, null, MutedTextColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, textStyle,
                    composerImpl, 384, 0, 65530);
        } else {
            composerImpl.X();
        }
        d2_2 scope = composerImpl.u();
        if (scope != null) {
            scope.d = new ExpiryCountdownRestart(expiresAt, changed);
        }
    }

    /**
     * Arranges the instruction line, one middle section and a row of up to two buttons in a
     * padded, horizontally centered column. It also decides which single element receives
     * focusRequester.
     */
    public static final void AuthContent(Modifier modifier, AccountUiState state, boolean isSignedIn, boolean isFinishing,
            boolean emailMode, Function2 onSignIn, Function0 onPrimaryClick, Function0 onSecondaryClick,
            FocusRequester focusRequester, Composer composer, int changed) {
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        composerImpl.f0(1896019246);
        // Eight parameters get flag pairs, from modifier at 4/2 up to onSecondaryClick at
        // 8388608/4194304. focusRequester adds none, so its flags come only from changed.
        int dirty = changed | (composerImpl.f(modifier) ? 4 : 2) | (composerImpl.h(state) ? 32 : 16)
                | (composerImpl.g(isSignedIn) ? 256 : 128) | (composerImpl.g(isFinishing) ? 2048 : 1024)
                | (composerImpl.g(emailMode) ? 16384 : 8192) | (composerImpl.h(onSignIn) ? 131072 : 65536)
                | (composerImpl.h(onPrimaryClick) ? 1048576 : 524288)
                | (composerImpl.h(onSecondaryClick) ? 8388608 : 4194304);
        // The mask 0x2492493 covers bit 1 and the "unchanged" flag of nine three-bit slots,
        // including 0x2000000 for focusRequester. AuthScreenRoute passes 100663296, which already
        // sets 0x2000000. The body is skipped only when the eight checked inputs are also
        // unchanged.
        if (composerImpl.U(dirty & 1, (0x2492493 & dirty) != 38347922)) {
            int showEmailForm;
            // The email form shows only in email mode before sign-in. A signed-in user in email
            // mode sees the signed-in content.
            if (emailMode && !isSignedIn) {
                showEmailForm = 1;
            } else {
                showEmailForm = 0;
            }
            int focusPrimaryButton;
            // The primary button takes focus only when the form is hidden and nothing is loading.
            // Example: QR mode while loading gives 0, which moves focus to the secondary button.
            if (showEmailForm == 0 && !state.isLoading()) {
                focusPrimaryButton = 1;
            } else {
                focusPrimaryButton = 0;
            }
            Modifier paddedModifier = d0.b_2.w(modifier, 48, 0.0F, 2);
            Alignment.Horizontal centerHorizontally = w1.b_2.n;
            d0.a0 columnPolicy = d0.y_2.a(d0.i_2.e, centerHorizontally, composerImpl, 54);
            int keyHash = Long.hashCode(composerImpl.T);
            CompositionLocalMap localMap = composerImpl.l();
            Modifier materializedColumn = w1.a_2.c(composerImpl, paddedModifier);
            w2.j_2.b.getClass();
            w2.h_2 nodeFactory = w2.i_2.b;
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.r0();
            }
            w2.g_2 setMeasurePolicy = w2.i_2.f;
            g1.h_2.F(composerImpl, columnPolicy, setMeasurePolicy);
            w2.g_2 setLocalMap = w2.i_2.e;
            g1.h_2.F(composerImpl, localMap, setLocalMap);
            Integer keyHashValue = keyHash;
            w2.g_2 setKeyHash = w2.i_2.g;
            g1.h_2.F(composerImpl, keyHashValue, setKeyHash);
            w2.d_2 applyKeyHash = w2.i_2.h;
            g1.h_2.y(composerImpl, applyKeyHash);
            w2.g_2 setModifier = w2.i_2.d;
            g1.h_2.F(composerImpl, materializedColumn, setModifier);
            String instruction;
            // Signed-in state takes priority for the instruction text, then email mode, then the
            // QR scan text. Each choice has its own group key.
            if (isSignedIn) {
                instruction = StringResourceSteps.inReplaceGroup(composerImpl, -1306261026, R.string.auth_qr_synced_data, composerImpl, false);
            } else {
                instruction = emailMode
                        ? StringResourceSteps.inReplaceGroup(composerImpl, -1306160741, R.string.auth_email_instruction, composerImpl, false)
                        : StringResourceSteps.inReplaceGroup(composerImpl, -1306076359, R.string.auth_qr_scan_instruction, composerImpl, false);
            }
            h3.s0_2 instructionBase = ((i2_2) composerImpl.j(j2_2.a)).j;
            long instructionSize = ob.a_2.z(15);
            long instructionLineHeight = ob.a_2.z(21);
            long mutedColor = MutedTextColor;
            // The instruction style copies style j with MutedTextColor, size 15 and line height
            // 21. The same muted value is reused as the finishing banner's text color.
            h3.s0_2 instructionStyle = h3.s0_2.a(instructionBase, mutedColor, instructionSize, null, null, 0L, 0L, null,
                    0, 0, instructionLineHeight, null, null, 16646140);
            h2_2.b(instruction, null, 0L, 0L, null, null, 0L, new s3.k(3), 0L, 0, false, 0, 0, null, instructionStyle,
                    composerImpl, 0, 0, 65022);
            float sectionGap = 28;
            w1.n_2 baseModifier = w1.n_2.b;
            d0.b_2.f(composerImpl, androidx.compose.foundation.layout.b_2.h(baseModifier, sectionGap));
            Modifier rowBaseModifier;
            // Three cases give the middle section. Signed in and not finishing shows
            // AccountStatsRow; signed in and finishing shows a TintSoft status banner; not signed
            // in shows EmailSignInForm in email mode and QrCodePanel otherwise. rowBaseModifier is
            // the plain base modifier in every case.
            if (isSignedIn && !isFinishing) {
                composerImpl.d0(-1305659130);
                AccountStatsRow(state.getConnectedStats(), state.isStatsLoading(), composerImpl, 0);
                composerImpl.p(false);
                rowBaseModifier = baseModifier;
            } else if (isSignedIn && isFinishing) {
                composerImpl.d0(-1305452763);
                String finishing = a.a_2.T(R.string.auth_qr_finishing, composerImpl);
                long bannerColor = TintSoft;
                rowBaseModifier = baseModifier;
                StatusBanner(finishing, bannerColor, mutedColor, composerImpl, 432);
                composerImpl.p(false);
            } else {
                rowBaseModifier = baseModifier;
                if (emailMode) {
                    composerImpl.d0(-1305201973);
                    EmailSignInForm(state, onSignIn, focusRequester, composerImpl,
                            dirty >> 3 & 0xe | dirty >> 12 & 0x70 | 0x180);
                    composerImpl.p(false);
                } else {
                    composerImpl.d0(-1305010672);
                    // Only state is forwarded, shifted from its 32/16 pair into QrCodePanel's 4/2
                    // slot.
                    QrCodePanel(state, composerImpl, dirty >> 3 & 0xe);
                    composerImpl.p(false);
                }
            }
            // The gap after the middle section uses the same sectionGap of 28 as the gap before
            // it, and the button row spaces its buttons by spacing.f.
            d0.b_2.f(composerImpl, androidx.compose.foundation.layout.b_2.h(rowBaseModifier, sectionGap));
            d0.x1_2 rowPolicy = v1_2.a(d0.i_2.g(jb.SpacingDefaults.a.f), w1.b_2.k, composerImpl, 48);
            int rowKeyHash = Long.hashCode(composerImpl.T);
            CompositionLocalMap rowLocalMap = composerImpl.l();
            Modifier materializedRow = w1.a_2.c(composerImpl, rowBaseModifier);
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.r0();
            }
            g1.h_2.F(composerImpl, rowPolicy, setMeasurePolicy);
            g1.h_2.F(composerImpl, rowLocalMap, setLocalMap);
            c1_2.w(rowKeyHash, composerImpl, setKeyHash, composerImpl, applyKeyHash);
            g1.h_2.F(composerImpl, materializedRow, setModifier);
            long borderColor = TintStrong;
            // The primary button is left out exactly when the email form is shown, because the
            // form has its own submit button.
            if (!isSignedIn && emailMode) {
                composerImpl.d0(349520942);
                composerImpl.p(false);
            } else {
                composerImpl.d0(348182796);
                boolean primaryEnabled = !state.isLoading();
                // focusRequester goes on this button only when focusPrimaryButton is 1, so at most
                // one element in the screen carries it.
                Modifier primaryModifier = focusPrimaryButton != 0 ? b2.d_2.d(rowBaseModifier, focusRequester)
                        : rowBaseModifier;
                RoundedCornerShape defaultShape = y5.f_2.a;
                long white = d2.z_2.d;
                long black = d2.z_2.b;
                long containerColor = TintSoft;
                // The primary container is TintSoft, and its disabled container is TintSoft scaled
                // by 0.45 through d2.z_2.b. The button is disabled whenever state.isLoading() is
                // true.
                long disabledContainerColor = d2.z_2.b(containerColor, 0.45F);
                h1_2.a(onPrimaryClick, primaryModifier, primaryEnabled, null, null,
                        y5.f_2.b(containerColor, ErrorColor, white, black, disabledContainerColor, 0L, composerImpl, 176),
                        y5.f_2.a(new y5.c_2(x.m_2.a(borderColor, 1), k0.g_2.b(16), 2), null, composerImpl, 30), null,
                        q1.y_2.d(-1580763095, new PrimaryButtonLabel(isSignedIn, state), composerImpl), composerImpl,
                        dirty >> 18 & 0xe, 384, 3444);
                composerImpl.p(false);
            }
            // focusRequester is attached to exactly one element: the email field when the form
            // shows, the primary button when focusPrimaryButton is 1, and otherwise this button.
            // The last case covers QR or signed-in mode while state.isLoading() disables the primary
            // button.
            Modifier secondaryModifier = showEmailForm == 0 && focusPrimaryButton == 0
                    ? b2.d_2.d(rowBaseModifier, focusRequester) : rowBaseModifier;
            RoundedCornerShape secondaryShape = y5.f_2.a;
            long secondaryWhite = d2.z_2.d;
            long secondaryBlack = d2.z_2.b;
            // The secondary button passes false where the primary passes primaryEnabled, and 0L in
            // both later color positions instead of a derived value. dirty >> 21 & 0xe moves
            // onSecondaryClick's pair (8388608/4194304) down to 4/2.
            h1_2.a(onSecondaryClick, secondaryModifier, false, null, null,
                    y5.f_2.b(TintSoft, ErrorColor, secondaryWhite, secondaryBlack, 0L, 0L, composerImpl, 240),
                    y5.f_2.a(new y5.c_2(x.m_2.a(borderColor, 1), k0.g_2.b(16), 2), null, composerImpl, 30), null,
                    q1.y_2.d(1719633188, new SecondaryButtonLabel(isFinishing, isSignedIn), composerImpl), composerImpl,
                    dirty >> 21 & 0xe, 384, 3452);
            // The first p(true) closes the button row and the second closes the outer column.
            composerImpl.p(true);
            composerImpl.p(true);
        } else {
            composerImpl.X();
        }
        d2_2 scope = composerImpl.u();
        if (scope != null) {
            // The restart object holds all nine arguments and the caller's changed value.
            scope.d = new ContentRestartLambda(modifier, state, isSignedIn, isFinishing, emailMode, onSignIn, onPrimaryClick,
                    onSecondaryClick, focusRequester, changed);
        }
    }

    /**
     * Shows the manual entry instruction with the formatted code and an optional countdown when
     * both url and code are non-blank. While loading without them it shows three skeleton lines,
     * and otherwise an empty column.
     */
    public static final void ManualCodeSection(String url, String code, Long expiresAt, boolean isLoading,
            Composer composer, int changed) {
        // The copies exist because blank values are cleared only in the copies. The restart object
        // at the end still receives the original url and code.
        String visibleUrl = url;
        String originalCode = code;
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        composerImpl.f0(-415128713);
        // Four flag pairs: url 4/2, code 32/16, expiresAt 256/128, isLoading 2048/1024. Mask 0x493
        // skips the body only at 1170.
        int dirty = changed | (composerImpl.f(url) ? 4 : 2) | (composerImpl.f(code) ? 32 : 16)
                | (composerImpl.f(expiresAt) ? 256 : 128) | (composerImpl.g(isLoading) ? 2048 : 1024);
        if (composerImpl.U(dirty & 1, (dirty & 0x493) != 1170)) {
            String visibleCode = null;
            // Null and blank are treated alike. Example: url "  " gives visibleUrl null, and code
            // "" leaves visibleCode null.
            if (url == null || StringsKt.isBlank(url)) {
                visibleUrl = null;
            }
            if (code != null && !StringsKt.isBlank(code)) {
                visibleCode = originalCode;
            }
            w1.n_2 baseModifier = w1.n_2.b;
            Modifier columnModifier = androidx.compose.foundation.layout.b_2.f(baseModifier, 1.0F);
            Alignment.Horizontal centerHorizontally = w1.b_2.n;
            d0.a0 columnPolicy = d0.y_2.a(d0.i_2.c, centerHorizontally, composerImpl, 48);
            int keyHash = Long.hashCode(composerImpl.T);
            CompositionLocalMap localMap = composerImpl.l();
            Modifier materializedColumn = w1.a_2.c(composerImpl, columnModifier);
            w2.j_2.b.getClass();
            w2.h_2 nodeFactory = w2.i_2.b;
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.r0();
            }
            w2.g_2 setMeasurePolicy = w2.i_2.f;
            g1.h_2.F(composerImpl, columnPolicy, setMeasurePolicy);
            w2.g_2 setLocalMap = w2.i_2.e;
            g1.h_2.F(composerImpl, localMap, setLocalMap);
            Integer keyHashValue = keyHash;
            w2.g_2 setKeyHash = w2.i_2.g;
            g1.h_2.F(composerImpl, keyHashValue, setKeyHash);
            w2.d_2 applyKeyHash = w2.i_2.h;
            g1.h_2.y(composerImpl, applyKeyHash);
            w2.g_2 setModifier = w2.i_2.d;
            g1.h_2.F(composerImpl, materializedColumn, setModifier);
            // Both values must be present for the code block. Example: a present url with a blank
            // code while not loading falls through to the empty branch, so the column draws
            // nothing.
            if (visibleUrl != null && visibleCode != null) {
                composerImpl.d0(-2090370603);
                d0.b_2.f(composerImpl, androidx.compose.foundation.layout.b_2.h(baseModifier, 18));
                // Shows the host without scheme and trailing slashes
                String instruction = a.a_2.U(R.string.auth_qr_manual_instruction,
                        new Object[]{StringsKt.trimEnd(StringsKt.removePrefix(StringsKt.removePrefix(visibleUrl, "https://"), "http://"),
                                new char[]{'/'})},
                        composerImpl);
                c3_2 localTypography = j2_2.a;
                h3.s0_2 instructionStyle = ((i2_2) composerImpl.j(localTypography)).k;
                s3.k centerAlign = new s3.k(3);
                h2_2.b(instruction, null, MutedTextColor, 0L, null, null, 0L, centerAlign, 0L, 0, false, 0, 0, null,
                        instructionStyle, composerImpl, 384, 0, 65018);
                d0.b_2.f(composerImpl, androidx.compose.foundation.layout.b_2.h(baseModifier, 10));
                // Six-character codes are shown as XXX-XXX
                String formattedCode = visibleCode.length() == 6
                        ? c1_2.D(StringsKt.take(visibleCode, 3), "-", StringsKt.drop(visibleCode, 3)) : visibleCode;
                // Six-character codes use size 24 with letter spacing 3; any other length uses
                // size 14 with spacing 0. Example: "ABC123" is shown as "ABC-123", while
                // "ABCD1234" is shown unchanged at the smaller size.
                h3.s0_2 codeStyle = h3.s0_2.a(((i2_2) composerImpl.j(localTypography)).f, 0L,
                        visibleCode.length() == 6 ? ob.a_2.z(24) : ob.a_2.z(14), null, null,
                        visibleCode.length() == 6 ? ob.a_2.z(3) : ob.a_2.z(0), 0L, null, 0, 0, 0L, null, null,
                        16777085);
                androidx.compose.ui.text.font.FontWeight codeWeight = l3.s_2.i;
                s3.k codeAlign = new s3.k(3);
                // The code text uses ErrorColor with weight l3.s_2.i, which is also passed inside
                // the style; its flags are 196992.
                h2_2.b(formattedCode, null, ErrorColor, 0L, codeWeight, null, 0L, codeAlign, 0L, 0, false, 0, 0, null,
                        codeStyle, composerImpl, 196992, 0, 64986);
                // The countdown appears only when expiresAt is non-null. dirty >> 6 & 0xe moves
                // expiresAt's pair (256/128) down to 4/2.
                if (expiresAt != null) {
                    composerImpl.d0(-2089489676);
                    d0.b_2.f(composerImpl, androidx.compose.foundation.layout.b_2.h(baseModifier, 6));
                    QrExpiryCountdown(expiresAt, composerImpl, dirty >> 6 & 0xe);
                    composerImpl.p(false);
                } else {
                    composerImpl.d0(-2089354175);
                    composerImpl.p(false);
                }
                composerImpl.p(false);
            } else if (isLoading) {
                composerImpl.d0(-2089287029);
                // One shimmer brush is created and shared by all three skeleton blocks, so they
                // all use the same brush.
                d2.m0_2 shimmerBrush = ScreenHelpers.shimmerBrush(true, composerImpl, 0);
                d0.b_2.f(composerImpl, androidx.compose.foundation.layout.b_2.h(baseModifier, 18));
                Modifier firstLineModifier = androidx.compose.foundation.layout.b_2.h(
                        androidx.compose.foundation.layout.b_2.f(baseModifier, 1.0F), 20);
                Alignment center = w1.b_2.e;
                u0_2 firstBoxPolicy = d0.q_2.d(center, false);
                int firstKeyHash = Long.hashCode(composerImpl.T);
                CompositionLocalMap firstLocalMap = composerImpl.l();
                Modifier firstMaterialized = w1.a_2.c(composerImpl, firstLineModifier);
                composerImpl.h0();
                if (composerImpl.S) {
                    composerImpl.k(nodeFactory);
                } else {
                    composerImpl.r0();
                }
                g1.h_2.F(composerImpl, firstBoxPolicy, setMeasurePolicy);
                g1.h_2.F(composerImpl, firstLocalMap, setLocalMap);
                c1_2.w(firstKeyHash, composerImpl, setKeyHash, composerImpl, applyKeyHash);
                g1.h_2.F(composerImpl, firstMaterialized, setModifier);
                float smallGap = 6;
                // The three skeleton lines sit in centered full-width boxes of height 20, 32 and
                // 16, separated by gaps of 10 and 6.
                ScreenHelpers.skeletonBlock(238, 12, shimmerBrush, smallGap, composerImpl, 3126);
                composerImpl.p(true);
                d0.b_2.f(composerImpl, androidx.compose.foundation.layout.b_2.h(baseModifier, 10));
                Modifier codeLineModifier = androidx.compose.foundation.layout.b_2.h(
                        androidx.compose.foundation.layout.b_2.f(baseModifier, 1.0F), 32);
                u0_2 codeBoxPolicy = d0.q_2.d(center, false);
                int codeKeyHash = Long.hashCode(composerImpl.T);
                CompositionLocalMap codeLocalMap = composerImpl.l();
                Modifier codeMaterialized = w1.a_2.c(composerImpl, codeLineModifier);
                composerImpl.h0();
                if (composerImpl.S) {
                    composerImpl.k(nodeFactory);
                } else {
                    composerImpl.r0();
                }
                g1.h_2.F(composerImpl, codeBoxPolicy, setMeasurePolicy);
                g1.h_2.F(composerImpl, codeLocalMap, setLocalMap);
                c1_2.w(codeKeyHash, composerImpl, setKeyHash, composerImpl, applyKeyHash);
                g1.h_2.F(composerImpl, codeMaterialized, setModifier);
                float codeRadius = 8;
                ScreenHelpers.skeletonBlock(116, 22, shimmerBrush, codeRadius, composerImpl, 3126);
                composerImpl.p(true);
                d0.b_2.f(composerImpl, androidx.compose.foundation.layout.b_2.h(baseModifier, smallGap));
                Modifier expiryLineModifier = androidx.compose.foundation.layout.b_2.h(
                        androidx.compose.foundation.layout.b_2.f(baseModifier, 1.0F), 16);
                u0_2 expiryBoxPolicy = d0.q_2.d(center, false);
                int expiryKeyHash = Long.hashCode(composerImpl.T);
                CompositionLocalMap expiryLocalMap = composerImpl.l();
                Modifier expiryMaterialized = w1.a_2.c(composerImpl, expiryLineModifier);
                composerImpl.h0();
                if (composerImpl.S) {
                    composerImpl.k(nodeFactory);
                } else {
                    composerImpl.r0();
                }
                g1.h_2.F(composerImpl, expiryBoxPolicy, setMeasurePolicy);
                g1.h_2.F(composerImpl, expiryLocalMap, setLocalMap);
                c1_2.w(expiryKeyHash, composerImpl, setKeyHash, composerImpl, applyKeyHash);
                g1.h_2.F(composerImpl, expiryMaterialized, setModifier);
                // The third block passes codeRadius (8) as its second argument and 4 as its
                // fourth.
                ScreenHelpers.skeletonBlock(84, codeRadius, shimmerBrush, 4, composerImpl, 3126);
                composerImpl.p(true);
                // p(false) closes the group from d0(-2089287029) after the three boxes have each
                // been closed with p(true).
                composerImpl.p(false);
            } else {
                composerImpl.d0(-2088158815);
                composerImpl.p(false);
            }
            composerImpl.p(true);
        } else {
            composerImpl.X();
        }
        d2_2 scope = composerImpl.u();
        if (scope != null) {
            // The restart object holds the raw url and code plus expiresAt, isLoading, changed and
            // the discriminator 12.
            scope.d = new ComposeLambda2(url, code, expiresAt, isLoading, changed, 12);
        }
    }

    /**
     * Entry point of the screen. It obtains AccountViewModel unless one is kept from the caller,
     * derives the signed-in state, attaches back handling and the effects, and lays out the
     * branding panel next to a 460-wide content panel. A corner panel and an optional sign-out
     * dialog sit on top.
     */
    public static final void AuthScreenRoute(Function0 onBack, Function0 onSignOut, AccountViewModel viewModel,
            Composer composer, int changed, int defaults) {
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        composerImpl.f0(-1042092815);
        // onBack's pair comes from h: 4 if changed, 2 if not.
        int dirtyBack = changed | (composerImpl.h(onBack) ? 4 : 2);
        // Bit 2 of defaults marks onSignOut as defaulted. Its flags are then set to 0x30 without a
        // check, and the value becomes null only in the default branch below.
        int signOutDefaulted = defaults & 2;
        int dirtySignOut;
        Function0 signOutAction;
        if (signOutDefaulted != 0) {
            dirtySignOut = dirtyBack | 0x30;
            signOutAction = onSignOut;
        } else {
            signOutAction = onSignOut;
            dirtySignOut = dirtyBack | (composerImpl.h(onSignOut) ? 32 : 16);
        }
        // 0x80 always marks the viewModel slot. Both branches later clear the whole 0x380 range
        // into resolvedDirty, so nothing below reads viewModel flags.
        int dirty = dirtySignOut | 0x80;
        AccountViewModel activeViewModel;
        if (composerImpl.U(dirty & 1, (dirty & 0x93) != 146)) {
            composerImpl.Z();
            int resolvedDirty;
            // The caller's viewModel is kept only when changed has bit 1 set and D() returns
            // false. Otherwise AccountViewModel is obtained from the store owner and the viewModel
            // argument is ignored.
            if ((changed & 1) != 0 && !composerImpl.D()) {
                composerImpl.X();
                resolvedDirty = dirty & ~0x380;
                activeViewModel = viewModel;
            } else {
                // In this branch a defaulted onSignOut becomes null, so hasSignOut below is false
                // unless the caller passed the argument.
                if (signOutDefaulted != 0) {
                    signOutAction = null;
                }
                composerImpl.e0(1890788296);
                androidx.lifecycle.ViewModelStoreOwner storeOwner = i5.a_2.a(composerImpl);
                // With no ViewModelStoreOwner there is nowhere to get AccountViewModel from, so this
                // throws IllegalStateException instead of continuing with null.
                if (storeOwner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                androidx.lifecycle.ViewModelProvider.Factory factory = d7.a_2.c0(storeOwner, composerImpl);
                composerImpl.e0(1729797275);
                // Owners that supply default creation extras pass them on; any other owner uses
                // androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE.
                androidx.lifecycle.viewmodel.CreationExtras extras = storeOwner instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory
                        ? ((androidx.lifecycle.HasDefaultViewModelProviderFactory) storeOwner)
                                .getDefaultViewModelCreationExtras()
                        : androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
                // AccountViewModel is looked up with the owner, the factory from d7.a_2.c0 and the
                // extras chosen above; the two p(false) calls close groups e0(1890788296) and
                // e0(1729797275).
                ViewModel created = ScreenHelpers.viewModel(AccountViewModel.class, storeOwner, factory, extras, composerImpl);
                composerImpl.p(false);
                composerImpl.p(false);
                activeViewModel = (AccountViewModel) created;
                resolvedDirty = dirty & ~0x380;
            }
            composerImpl.q();
            // Every read below goes through uiState.getValue(), so all flags in this pass come
            // from the same state value.
            MutableState uiState = g1.h_2.d(activeViewModel.uiState, composerImpl);
            AuthState authState = ((AccountUiState) uiState.getValue()).getAuthState();
            AuthState.FullAccount account;
            // Only an AuthState.FullAccount counts as signed in. Any other AuthState, including
            // null, leaves account null and isSignedIn false.
            if (authState instanceof AuthState.FullAccount) {
                account = (AuthState.FullAccount) authState;
            } else {
                account = null;
            }
            boolean isSignedIn;
            if (account != null) {
                isSignedIn = true;
            } else {
                isSignedIn = false;
            }
            boolean hasSignOut;
            // hasSignOut is true exactly when a sign-out action exists after defaults are applied,
            // and it drives the finishing state and the secondary button.
            if (signOutAction != null) {
                hasSignOut = true;
            } else {
                hasSignOut = false;
            }
            // emailMode is read from the view model on every pass. qrMode is its inverse and keys
            // the QR effects.
            boolean emailMode = activeViewModel.isEmailSignInMode();
            boolean qrMode = !emailMode;
            boolean statusChanged = composerImpl.f(((AccountUiState) uiState.getValue()).getQrLoginStatus());
            Object approvedSlot = composerImpl.R();
            g1.d_2 empty = g1.m_2.a;
            if (statusChanged || approvedSlot == empty) {
                String status = ((AccountUiState) uiState.getValue()).getQrLoginStatus();
                // The check ignores case. Example: "Login Approved" gives true, "pending" gives
                // false, and null gives false. It is recomputed only when f reports a new status.
                approvedSlot = status != null && StringsKt.contains(status, "approved", true);
                composerImpl.o0(approvedSlot);
            }
            Boolean approvedKey = (Boolean) approvedSlot;
            boolean isApproved = approvedKey;
            boolean signOutPresenceChanged = composerImpl.g(hasSignOut);
            Object finishingSlot = composerImpl.R();
            if (signOutPresenceChanged || finishingSlot == empty) {
                // Whenever hasSignOut changes a fresh state holding FALSE is stored, so finishing
                // restarts at false.
                finishingSlot = g1.h_2.s(Boolean.FALSE);
                composerImpl.o0(finishingSlot);
            }
            MutableState finishingState = (MutableState) finishingSlot;
            Object exitSlot = composerImpl.R();
            if (exitSlot == empty) {
                // The exit and dialog states are each created once, when their slot holds the
                // marker, and are never rebuilt here.
                exitSlot = g1.h_2.s(Boolean.FALSE);
                composerImpl.o0(exitSlot);
            }
            MutableState exitRequestedState = (MutableState) exitSlot;
            Object dialogSlot = composerImpl.R();
            if (dialogSlot == empty) {
                dialogSlot = g1.h_2.s(Boolean.FALSE);
                composerImpl.o0(dialogSlot);
            }
            MutableState showSignOutDialogState = (MutableState) dialogSlot;
            Object focusSlot = composerImpl.R();
            FocusRequester focusRequester = (FocusRequester) (focusSlot == empty ? g.e_2.g(composerImpl) : focusSlot);
            boolean viewModelChanged = composerImpl.h(activeViewModel);
            int backBits = resolvedDirty & 0xe;
            // backBits == 4 means onBack's pair reports changed, so the back action is rebuilt on
            // a new onBack or a new view model. It captures exitRequestedState.
            boolean backHandlerChanged = viewModelChanged | backBits == 4;
            Object backSlot = composerImpl.R();
            if (backHandlerChanged || backSlot == empty) {
                backSlot = new f0.SignInBackAction(activeViewModel, onBack, exitRequestedState, 7);
                composerImpl.o0(backSlot);
            }
            a.a_2.BackHandler(false, (Function0) backSlot, composerImpl, 0, 1);
            Unit unit = Unit.INSTANCE;
            boolean disposeChanged = composerImpl.h(activeViewModel);
            Object disposeSlot = composerImpl.R();
            if (disposeChanged || disposeSlot == empty) {
                // QrPollingStopEffect is keyed on Unit, whose value never changes, and is replaced
                // only when the view model changes.
                disposeSlot = new l0.QrPollingStopEffect(activeViewModel, 7);
                composerImpl.o0(disposeSlot);
            }
            g1.e0_2.b(unit, (Function1) disposeSlot, composerImpl);
            // The six keys are the auth state, isSignedIn, the QR code, the loading flag, the
            // error and the exit request. A change in any of them is passed to g1.e0_2.g along
            // with the session effect.
            Object[] sessionKeys = new Object[6];
            AuthState authStateKey = ((AccountUiState) uiState.getValue()).getAuthState();
            Boolean signedInKey = isSignedIn;
            String qrCodeKey = ((AccountUiState) uiState.getValue()).getQrLoginCode();
            Boolean loadingKey = ((AccountUiState) uiState.getValue()).isLoading();
            String errorKey = ((AccountUiState) uiState.getValue()).getError();
            Boolean exitRequested = (Boolean) exitRequestedState.getValue();
            exitRequested.getClass();
            sessionKeys[0] = authStateKey;
            sessionKeys[1] = signedInKey;
            sessionKeys[2] = qrCodeKey;
            sessionKeys[3] = loadingKey;
            sessionKeys[4] = errorKey;
            sessionKeys[5] = exitRequested;
            // The session effect captures qrMode, isSignedIn, the view model, exitRequestedState
            // and uiState. It is rebuilt when any captured value other than exitRequestedState
            // changes.
            boolean sessionChanged = composerImpl.g(qrMode) | composerImpl.f(uiState) | composerImpl.g(isSignedIn)
                    | composerImpl.h(activeViewModel);
            Object sessionSlot = composerImpl.R();
            if (sessionChanged || sessionSlot == empty) {
                sessionSlot = new QrSessionEffect(qrMode, isSignedIn, activeViewModel, exitRequestedState, uiState,
                        null);
                composerImpl.o0(sessionSlot);
            }
            g1.e0_2.g(sessionKeys, (Function2) sessionSlot, composerImpl);
            Boolean signedInEffectKey = isSignedIn;
            boolean signedInChanged = composerImpl.g(qrMode) | composerImpl.g(isSignedIn) | composerImpl.f(uiState)
                    | composerImpl.h(activeViewModel);
            Object signedInSlot = composerImpl.R();
            if (signedInChanged || signedInSlot == empty) {
                // Discriminator 0 captures isSignedIn and is keyed on signedInEffectKey alone.
                signedInSlot = new QrStatusEffect(qrMode, isSignedIn, activeViewModel, uiState, null, 0);
                composerImpl.o0(signedInSlot);
            }
            g1.e0_2.d(composerImpl, signedInEffectKey, (Function2) signedInSlot);
            Boolean loadingEffectKey = ((AccountUiState) uiState.getValue()).isLoading();
            boolean approvedChanged = composerImpl.g(qrMode) | composerImpl.g(isApproved) | composerImpl.f(uiState)
                    | composerImpl.h(activeViewModel);
            Object approvedEffectSlot = composerImpl.R();
            if (approvedChanged || approvedEffectSlot == empty) {
                // Discriminator 1 captures isApproved instead and is keyed on approvedKey together
                // with the loading flag.
                approvedEffectSlot = new QrStatusEffect(qrMode, isApproved, activeViewModel, uiState, null, 1);
                composerImpl.o0(approvedEffectSlot);
            }
            g1.e0_2.f(approvedKey, loadingEffectKey, (Function2) approvedEffectSlot, composerImpl);
            Boolean hasSignOutKey = hasSignOut;
            Boolean signedInKey2 = isSignedIn;
            boolean finishChanged = composerImpl.g(hasSignOut) | composerImpl.f(finishingState)
                    | composerImpl.g(isSignedIn) | composerImpl.h(activeViewModel);
            int signOutBits = resolvedDirty & 0x70;
            // signOutBits == 32 means onSignOut's pair reports changed. The effect is also rebuilt
            // on a new hasSignOut, finishing state, isSignedIn or view model.
            boolean finishEffectChanged = finishChanged | signOutBits == 32;
            Object finishSlot = composerImpl.R();
            if (finishEffectChanged || finishSlot == empty) {
                finishSlot = new SignedInEffect(hasSignOut, isSignedIn, activeViewModel, signOutAction, finishingState,
                        exitRequestedState, null);
                composerImpl.o0(finishSlot);
            }
            g1.e0_2.f(hasSignOutKey, signedInKey2, (Function2) finishSlot, composerImpl);
            w1.n_2 baseModifier = w1.n_2.b;
            Modifier screenModifier = androidx.compose.foundation.layout.b_2.d(baseModifier, 1.0F);
            long black = d2.z_2.b;
            d2.s0_2 rectangleShape = d2.i0_2.b;
            // The screen fills its parent, uses a black rectangle background, and gets the block
            // SignInScreenBlock(22) through a2.j_2.e.
            Modifier backgroundModifier = a2.j_2.e(x.m_2.g(screenModifier, black, rectangleShape), new l0.SignInScreenBlock(22));
            Alignment topStart = w1.b_2.a;
            u0_2 boxPolicy = d0.q_2.d(topStart, false);
            int keyHash = Long.hashCode(composerImpl.T);
            CompositionLocalMap localMap = composerImpl.l();
            Modifier materializedBox = w1.a_2.c(composerImpl, backgroundModifier);
            w2.j_2.b.getClass();
            w2.h_2 nodeFactory = w2.i_2.b;
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.r0();
            }
            w2.g_2 setMeasurePolicy = w2.i_2.f;
            g1.h_2.F(composerImpl, boxPolicy, setMeasurePolicy);
            w2.g_2 setLocalMap = w2.i_2.e;
            g1.h_2.F(composerImpl, localMap, setLocalMap);
            Integer keyHashValue = keyHash;
            w2.g_2 setKeyHash = w2.i_2.g;
            g1.h_2.F(composerImpl, keyHashValue, setKeyHash);
            w2.d_2 applyKeyHash = w2.i_2.h;
            g1.h_2.y(composerImpl, applyKeyHash);
            w2.g_2 setModifier = w2.i_2.d;
            g1.h_2.F(composerImpl, materializedBox, setModifier);
            Modifier rowModifier = androidx.compose.foundation.layout.b_2.d(baseModifier, 1.0F);
            d0.x1_2 rowPolicy = v1_2.a(d0.i_2.a, w1.b_2.j, composerImpl, 0);
            int rowKeyHash = Long.hashCode(composerImpl.T);
            CompositionLocalMap rowLocalMap = composerImpl.l();
            Modifier materializedRow = w1.a_2.c(composerImpl, rowModifier);
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.r0();
            }
            g1.h_2.F(composerImpl, rowPolicy, setMeasurePolicy);
            g1.h_2.F(composerImpl, rowLocalMap, setLocalMap);
            c1_2.w(rowKeyHash, composerImpl, setKeyHash, composerImpl, applyKeyHash);
            g1.h_2.F(composerImpl, materializedRow, setModifier);
            if (!(1.0F > 0.0)) {
                e0.a_2.a("invalid weight; must be greater than zero");
            }
            float horizontalPadding = 56;
            // BrandingPanel gets the weight-style d0.c1_2 built from 1.0F, full height through
            // b_2.c, and padding 56 on both horizontal sides. The content panel beside it has a
            // fixed width of 460, so only the branding side grows.
            BrandingPanel(d0.b_2.y(androidx.compose.foundation.layout.b_2.c(
                    new d0.c1_2(RangesKt.coerceAtMost(1.0F, Float.MAX_VALUE), true), 1.0F), horizontalPadding, 0.0F,
                    horizontalPadding, 0.0F, 10), isSignedIn, account, emailMode, composerImpl, 0);
            Modifier panelModifier = x.m_2.g(androidx.compose.foundation.layout.b_2.c(
                    androidx.compose.foundation.layout.b_2.q(baseModifier, 460), 1.0F), TintSubtle, rectangleShape);
            Object panelSemantics = composerImpl.R();
            if (panelSemantics == empty) {
                panelSemantics = new l0.SignInScreenBlock(24);
                composerImpl.o0(panelSemantics);
            }
            // The panel's block SignInScreenBlock(24) is created once and attached to
            // panelModifier through a2.j_2.d.
            Modifier contentModifier = a2.j_2.d(panelModifier, (Function1) panelSemantics);
            AccountUiState currentState = (AccountUiState) uiState.getValue();
            boolean signInChanged = composerImpl.h(activeViewModel);
            Object signInSlot = composerImpl.R();
            if (signInChanged || signInSlot == empty) {
                // The form's onSubmit is this reference to the two-string AccountViewModel.signIn. It
                // is rebuilt only when the view model changes.
                signInSlot = new SignInReference(2, activeViewModel, AccountViewModel.class, "signIn",
                        "signIn(Ljava/lang/String;Ljava/lang/String;)V", 0, 0);
                composerImpl.o0(signInSlot);
            }
            Function2 signIn = (Function2) (KFunction) signInSlot;
            // The primary action captures isSignedIn, the view model and the dialog state, and is
            // rebuilt when either of the first two changes.
            boolean primaryChanged = composerImpl.g(isSignedIn) | composerImpl.h(activeViewModel);
            Object primarySlot = composerImpl.R();
            if (primaryChanged || primarySlot == empty) {
                primarySlot = new okhttp3.internal.http2.SignInPrimaryAction(isSignedIn, activeViewModel, showSignOutDialogState);
                composerImpl.o0(primarySlot);
            }
            Function0 onPrimaryClick = (Function0) primarySlot;
            // The secondary action captures onSignOut and onBack as well, so their pairs
            // (signOutBits == 32, backBits == 4) are part of the rebuild test.
            boolean secondaryChanged = composerImpl.g(hasSignOut) | signOutBits == 32 | composerImpl.g(isSignedIn)
                    | composerImpl.h(activeViewModel) | backBits == 4;
            Object secondarySlot = composerImpl.R();
            if (secondaryChanged || secondarySlot == empty) {
                SecondaryActionHandler secondaryAction = new SecondaryActionHandler(hasSignOut, signOutAction,
                        isSignedIn, activeViewModel, onBack, exitRequestedState);
                composerImpl.o0(secondaryAction);
                secondarySlot = secondaryAction;
            }
            // finishingState supplies isFinishing for this pass. 100663296 sets the flags that
            // AuthContent's mask tests for focusRequester.
            AuthContent(contentModifier, currentState, isSignedIn, (Boolean) finishingState.getValue(), emailMode, signIn, onPrimaryClick,
                    (Function0) secondarySlot, focusRequester, composerImpl, 100663296);
            composerImpl.p(true);
            composerImpl.d0(1298147051);
            composerImpl.e0(1890788296);
            // A second store-owner lookup, identical in form to the first, obtains
            // AuthCornerViewModel. A missing owner throws the same IllegalStateException here too.
            androidx.lifecycle.ViewModelStoreOwner cornerStoreOwner = i5.a_2.a(composerImpl);
            if (cornerStoreOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
            androidx.lifecycle.ViewModelProvider.Factory cornerFactory = d7.a_2.c0(cornerStoreOwner, composerImpl);
            composerImpl.e0(1729797275);
            androidx.lifecycle.viewmodel.CreationExtras cornerExtras = cornerStoreOwner instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory
                    ? ((androidx.lifecycle.HasDefaultViewModelProviderFactory) cornerStoreOwner)
                            .getDefaultViewModelCreationExtras()
                    : androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
            ViewModel cornerViewModel = ScreenHelpers.viewModel(AuthCornerViewModel.class, cornerStoreOwner, cornerFactory, cornerExtras,
                    composerImpl);
            composerImpl.p(false);
            composerImpl.p(false);
            // The corner panel goes in the outer box aligned with topStart and gets 28 through
            // d0.b_2.u.
            AuthComponents.AuthCornerPanel((AuthCornerViewModel) cornerViewModel,
                    d0.b_2.u(d0.v_2.a.a(baseModifier, topStart), 28), composerImpl, 0);
            composerImpl.p(false);
            composerImpl.p(true);
            Object focusEffect = composerImpl.R();
            if (focusEffect == empty) {
                // The focus effect is created once with focusRequester and keyed on Unit, so its
                // key never changes on later passes.
                focusEffect = new ab.SignInFocusEffect(16, focusRequester, null);
                composerImpl.o0(focusEffect);
            }
            g1.e0_2.d(composerImpl, unit, (Function2) focusEffect);
            // The dialog is shown only while showSignOutDialogState holds true. Confirm is rebuilt
            // with the view model, while dismiss only captures the state and is created once.
            if ((Boolean) showSignOutDialogState.getValue()) {
                composerImpl.d0(-958522179);
                boolean confirmChanged = composerImpl.h(activeViewModel);
                Object confirmSlot = composerImpl.R();
                if (confirmChanged || confirmSlot == empty) {
                    confirmSlot = new SignOutConfirmAction(activeViewModel, showSignOutDialogState, 22);
                    composerImpl.o0(confirmSlot);
                }
                Function0 onConfirm = (Function0) confirmSlot;
                Object dismissSlot = composerImpl.R();
                if (dismissSlot == empty) {
                    dismissSlot = new f0.n_2(6, showSignOutDialogState);
                    composerImpl.o0(dismissSlot);
                }
                AuthComponents.SignOutConfirmDialog(onConfirm, (Function0) dismissSlot, composerImpl, 48);
                composerImpl.p(false);
            } else {
                composerImpl.d0(-958287695);
                composerImpl.p(false);
            }
        } else {
            composerImpl.X();
            // In the skip branch activeViewModel stays as passed, so the restart object below gets
            // the caller's view model, which may differ from the one last used.
            activeViewModel = viewModel;
        }
        d2_2 scope = composerImpl.u();
        if (scope != null) {
            scope.d = new h0.AuthScreenRouteRestart(onBack, signOutAction, activeViewModel, changed, defaults);
        }
    }

    public static final void TermsFooter(int changed, Composer composer) {
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        composerImpl.f0(1710171182);
        // The only input is changed itself. Callers in this class pass 0, so both arguments to U
        // are 0 and false.
        if (composerImpl.U(changed & 1, changed != 0)) {
            Context context = composerImpl.j(AndroidCompositionLocals_androidKt.b);
            w1.n_2 baseModifier = w1.n_2.b;
            Modifier rowModifier = androidx.compose.foundation.layout.b_2.f(baseModifier, 1.0F);
            d0.x1_2 rowPolicy = v1_2.a(d0.i_2.e, w1.b_2.k, composerImpl, 54);
            int keyHash = Long.hashCode(composerImpl.T);
            CompositionLocalMap localMap = composerImpl.l();
            Modifier materializedRow = w1.a_2.c(composerImpl, rowModifier);
            w2.j_2.b.getClass();
            w2.h_2 nodeFactory = w2.i_2.b;
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.r0();
            }
            g1.h_2.F(composerImpl, rowPolicy, w2.i_2.f);
            g1.h_2.F(composerImpl, localMap, w2.i_2.e);
            g1.h_2.F(composerImpl, keyHash, w2.i_2.g);
            g1.h_2.y(composerImpl, w2.i_2.h);
            g1.h_2.F(composerImpl, materializedRow, w2.i_2.d);
            // The prefix and the link share size 13 and line height 18 over style k. The prefix
            // uses MutedTextColor; the link uses ErrorColor with weight l3.s_2.i. A 4-wide spacer
            // separates them.
            String prefix = a.a_2.T(R.string.auth_qr_terms_prefix, composerImpl);
            c3_2 localTypography = j2_2.a;
            h3.s0_2 prefixBase = ((i2_2) composerImpl.j(localTypography)).k;
            long prefixSize = ob.a_2.z(13);
            long prefixLineHeight = ob.a_2.z(18);
            h2_2.b(prefix, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    h3.s0_2.a(prefixBase, MutedTextColor, prefixSize, null, null, 0L, 0L, null, 0, 0, prefixLineHeight,
                            null, null, 16646140),
                    composerImpl, 0, 0, 65534);
            d0.b_2.f(composerImpl, androidx.compose.foundation.layout.b_2.q(baseModifier, 4));
            String linkText = a.a_2.T(R.string.auth_qr_terms_link, composerImpl);
            boolean contextChanged = composerImpl.h(context);
            Object openLinkSlot = composerImpl.R();
            g1.d_2 empty = g1.m_2.a;
            if (contextChanged || openLinkSlot == empty) {
                // The link action captures context and is rebuilt only when h reports a new
                // context.
                openLinkSlot = new ad.i_2(context, 20);
                composerImpl.o0(openLinkSlot);
            }
            // openLinkSlot goes into x.x_2.b, and the result then gets linkSemantics, created
            // once, through e3.s_2.b.
            Modifier clickableModifier = x.x_2.b(baseModifier, false, null, (Function0) openLinkSlot, 15);
            Object linkSemantics = composerImpl.R();
            if (linkSemantics == empty) {
                linkSemantics = new l0.SignInScreenBlock(23);
                composerImpl.o0(linkSemantics);
            }
            Modifier linkModifier = e3.s_2.b(clickableModifier, false, (Function1) linkSemantics);
            h3.s0_2 linkBase = ((i2_2) composerImpl.j(localTypography)).k;
            long linkSize = ob.a_2.z(13);
            long linkLineHeight = ob.a_2.z(18);
            androidx.compose.ui.text.font.FontWeight linkWeight = l3.s_2.i;
            h2_2.b(linkText, linkModifier, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    h3.s0_2.a(linkBase, ErrorColor, linkSize, linkWeight, null, 0L, 0L, null, 0, 0, linkLineHeight, null,
                            null, 16646136),
                    composerImpl, 0, 0, 65532);
            composerImpl.p(true);
        } else {
            composerImpl.X();
        }
        d2_2 scope = composerImpl.u();
        if (scope != null) {
            // The restart object holds changed and the discriminator 14.
            scope.d = new h3.TermsFooterRestart(changed, 14);
        }
    }

    public static final void StatusBanner(String message, long backgroundColor, long textColor, Composer composer,
            int changed) {
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        composerImpl.f0(859930109);
        // Only message is checked. Bits for backgroundColor and textColor come from changed.
        // Example: callers pass 432, which includes 16 and 128, so with an unchanged message dirty
        // masks to 146 and the body is skipped.
        int dirty = changed | (composerImpl.f(message) ? 4 : 2);
        if (composerImpl.U(dirty & 1, (dirty & 0x93) != 146)) {
            w1.n_2 baseModifier = w1.n_2.b;
            Modifier widthModifier = androidx.compose.foundation.layout.b_2.f(baseModifier, 1.0F);
            jb.SpacingSteps spacing = jb.SpacingDefaults.a;
            float borderWidth = spacing.b;
            // The border is spacing.b wide with scheme color x at 0.35. Border and background
            // share corner radius RadiusDefaults.e, and spacing.f is passed to d0.b_2.v.
            long borderColor = d2.z_2.b(((jb.SchemeColors) composerImpl.j(ColorsLocal.colors)).x, 0.35F);
            float cornerRadius = jb.RadiusDefaults.a.e;
            Modifier bannerModifier = d0.b_2.v(x.m_2.g(x.m_2.j(widthModifier, borderWidth, borderColor,
                    k0.g_2.b(cornerRadius)), backgroundColor, k0.g_2.b(cornerRadius)), spacing.f, 10);
            Object semanticsSlot = composerImpl.R();
            if (semanticsSlot == g1.m_2.a) {
                // The StatusBannerSemantics block is created once, when the slot holds the
                // g1.m_2.a marker, and is attached through e3.s_2.b.
                semanticsSlot = new qa.StatusBannerSemantics(17);
                composerImpl.o0(semanticsSlot);
            }
            Modifier semanticModifier = e3.s_2.b(bannerModifier, false, (Function1) semanticsSlot);
            u0_2 boxPolicy = d0.q_2.d(w1.b_2.e, false);
            int keyHash = Long.hashCode(composerImpl.T);
            CompositionLocalMap localMap = composerImpl.l();
            Modifier materializedBox = w1.a_2.c(composerImpl, semanticModifier);
            w2.j_2.b.getClass();
            w2.h_2 nodeFactory = w2.i_2.b;
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.r0();
            }
            g1.h_2.F(composerImpl, boxPolicy, w2.i_2.f);
            g1.h_2.F(composerImpl, localMap, w2.i_2.e);
            g1.h_2.F(composerImpl, keyHash, w2.i_2.g);
            g1.h_2.y(composerImpl, w2.i_2.h);
            g1.h_2.F(composerImpl, materializedBox, w2.i_2.d);
            h3.s0_2 messageStyle = ((i2_2) composerImpl.j(j2_2.a)).l;
            // dirty & 0xe forwards the message's pair, and 0x1b0 (432) adds fixed flags for the
            // other text arguments.
            h2_2.b(message, androidx.compose.foundation.layout.b_2.u(baseModifier), textColor, 0L, null, null, 0L,
                    new s3.k(3), 0L, 0, false, 0, 0, null, messageStyle, composerImpl, dirty & 0xe | 0x1b0, 0, 65016);
            composerImpl.p(true);
        } else {
            composerImpl.X();
        }
        d2_2 scope = composerImpl.u();
        if (scope != null) {
            // The restart object holds message, both colors, changed and the discriminator 0.
            scope.d = new StatusBannerRestart(message, backgroundColor, textColor, changed, 0);
        }
    }
}
