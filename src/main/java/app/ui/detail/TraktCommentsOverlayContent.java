/*
 * Composes the Trakt comment overlay when invoked with a composer and change word. A box with a
 * gradient background and a remembered key handler wraps two parts: a region that switches content
 * on the current review, using a transition rebuilt per navigationDirection, and a footer column
 * with the Trakt logo and a back hint. Remembered objects live in the composer's slots and are
 * rebuilt only when their keys change. The two focus requesters are shared by the review content
 * and the footer.
 */
package app.ui.detail;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.painter.Painter;
import app.sync.k9;

import com.sysalin.tv.domain.model.TraktCommentReview;
import com.sysalin.tv.domain.model.Video;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TraktCommentsOverlayContent implements Function2 {
    public final Function0 onBack;
    public final boolean hasPrevious;
    public final Function0 onPrevious;
    public final boolean hasNext;
    public final boolean isLoading;
    public final Function0 onRetry;
    public final TraktCommentReview review;
    /**
     * Read only as the key and argument of the remembered transition spec.
     */
    public final int navigationDirection;
    /**
     * enterState goes into the review content and onto the footer modifier through b2.d_2.d.
     * exitState goes into the review content and into the footer's focus block.
     */
    public final FocusRequester enterState;
    public final Video video;
    public final FocusRequester exitState;

    public TraktCommentsOverlayContent(Function0 onBack, boolean hasPrevious, Function0 onPrevious, boolean hasNext, boolean isLoading, Function0 onRetry, TraktCommentReview review, int navigationDirection, FocusRequester enterState, Video video, FocusRequester exitState) {
        this.onBack = onBack;
        this.hasPrevious = hasPrevious;
        this.onPrevious = onPrevious;
        this.hasNext = hasNext;
        this.isLoading = isLoading;
        this.onRetry = onRetry;
        this.review = review;
        this.navigationDirection = navigationDirection;
        this.enterState = enterState;
        this.video = video;
        this.exitState = exitState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // Only the low two bits matter: changed 2 gives shouldCompose false and forceFlag 0,
        // changed 3 gives true and 1, and changed 0 gives true and 0. The body runs only when U
        // returns true for these; otherwise X is called.
        boolean shouldCompose = (changed & 3) != 2;
        int forceFlag = changed & 1;
        // The composer must be the concrete g1.k0_2 class, or this cast throws ClassCastException.
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        w2.l2_2 applier = composerImpl.a;
        if (composerImpl.U(forceFlag, shouldCompose)) {
            ua.d_2.a(this.onBack, composer, 0);
            w1.n_2 modifierCompanion = w1.n_2.b;
            Modifier fillMaxSize = androidx.compose.foundation.layout.b_2.d(modifierCompanion, 1.0F);
            // vertical background gradient of three dark colors
            d2.z_2[] gradientColors = new d2.z_2[3];
            long firstColor = d2.i0_2.e(4278650631L);
            gradientColors[0] = new d2.z_2(firstColor);
            long secondColor = d2.i0_2.e(4279242768L);
            gradientColors[1] = new d2.z_2(secondColor);
            long thirdColor = d2.i0_2.e(4279571733L);
            gradientColors[2] = new d2.z_2(thirdColor);
            List colorList = CollectionsKt.listOf(gradientColors);
            Modifier background = x.m_2.f(fillMaxSize, new d2.m0_2(0L, 9187343241974906880L, null, colorList), null, 6);
            // The keys are combined with | rather than ||, so every g or f check runs on every
            // pass, in the same order, even after an earlier one has already reported a change.
            boolean hasPrevious = this.hasPrevious;
            boolean previousChanged = composerImpl.g(hasPrevious);
            Function0 onPrevious = this.onPrevious;
            boolean onPreviousChanged = previousChanged | composerImpl.f(onPrevious);
            boolean hasNext = this.hasNext;
            boolean nextChanged = onPreviousChanged | composerImpl.g(hasNext);
            boolean isLoading = this.isLoading;
            boolean loadingChanged = nextChanged | composerImpl.g(isLoading);
            Function0 onRetry = this.onRetry;
            boolean keysChanged = loadingChanged | composerImpl.f(onRetry);
            Object remembered = composerImpl.R();
            g1.d_2 empty = g1.m_2.a;
            Object keyHandler;
            // The stored handler is reused only when no key changed and the slot held something
            // other than the empty marker g1.m_2.a. Otherwise a new CommentOverlayKeyHandler is
            // built from the current values and stored with o0.
            if (!keysChanged && remembered != empty) {
                keyHandler = remembered;
            } else {
                keyHandler = new CommentOverlayKeyHandler(hasPrevious, onPrevious, hasNext, isLoading, onRetry);
                composerImpl.o0(keyHandler);
            }
            Modifier withKeys = o2.d_2.e(background, (Function1) keyHandler);
            jb.SpacingSteps spacing = jb.SpacingDefaults.a;
            float horizontalPadding = spacing.h;
            // The same 10 serves as vertical padding here and again as one of the padding values
            // of contentModifier.
            float verticalPadding = 10;
            Modifier padded = d0.b_2.v(withKeys, horizontalPadding, verticalPadding);
            u2.u0_2 boxPolicy = d0.q_2.d(w1.b_2.a, false);
            int keyHash = Long.hashCode(composerImpl.T);
            CompositionLocalMap localMap = composerImpl.l();
            Modifier materialized = w1.a_2.c(composer, padded);
            w2.h_2 nodeFactory = w2.i_2.b;
            composerImpl.h0();
            // The outer box and the footer column repeat one setup order: h0, then k(nodeFactory)
            // when S is set or r0 when it is not, then F with the measure policy, local map and
            // key hash, then y with applyKeyHash, then F with the materialized modifier. The
            // footer instead hands its key hash and applyKeyHash to m9.a5_2.y in a single call.
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.r0();
            }
            w2.g_2 setMeasurePolicy = w2.i_2.f;
            g1.h_2.F(composer, boxPolicy, setMeasurePolicy);
            w2.g_2 setLocalMap = w2.i_2.e;
            g1.h_2.F(composer, localMap, setLocalMap);
            Integer keyHashValue = keyHash;
            w2.g_2 setKeyHash = w2.i_2.g;
            g1.h_2.F(composer, keyHashValue, setKeyHash);
            w2.d_2 applyKeyHash = w2.i_2.h;
            g1.h_2.y(composer, applyKeyHash);
            w2.g_2 setModifier = w2.i_2.d;
            g1.h_2.F(composer, materialized, setModifier);
            Modifier contentModifier = d0.b_2.y(androidx.compose.foundation.layout.b_2.d(modifierCompanion, 1.0F), 0.0F, 0.0F, verticalPadding, 0.0F, 11);
            int direction = this.navigationDirection;
            // The transition spec is keyed on direction alone: a new direction builds a fresh
            // k9(direction, 6) and stores it, while an equal one reuses the stored spec.
            boolean directionChanged = composerImpl.d(direction);
            Object transitionSpec = composerImpl.R();
            if (directionChanged || transitionSpec == empty) {
                transitionSpec = new k9(direction, 6);
                composerImpl.o0(transitionSpec);
            }
            Function1 transition = (Function1) transitionSpec;
            FocusRequester enterState = this.enterState;
            FocusRequester exitState = this.exitState;
            // The review content captures video, both focus requesters and isLoading as they are
            // at this pass.
            q1.t_2 reviewContent = q1.y_2.d(1222260310, new CommentOverlayReviewContent(this.video, enterState, exitState, isLoading), composer);
            u.j_2.a(this.review, contentModifier, transition, null, "comment_overlay_transition", null, reviewContent, composer, 1597488, 40);
            Alignment footerAlignment = w1.b_2.c;
            Modifier aligned = d0.v_2.a.a(modifierCompanion, footerAlignment);
            // logoWidth is passed into both the footer modifier and logoModifier, so one change
            // moves both.
            float logoWidth = 168;
            Modifier footer = x.m_2.o(b2.d_2.d(d0.b_2.y(androidx.compose.foundation.layout.b_2.q(aligned, logoWidth), 0.0F, 6, spacing.d, 0.0F, 9), enterState), false, null, 3);
            // Neither this block nor the focus block below has a key. Each is built only when its
            // slot holds the empty marker, so the focus block keeps the exitState seen on the
            // first pass.
            Object semanticsBlock = composerImpl.R();
            if (semanticsBlock == empty) {
                semanticsBlock = new x8.i_2(10);
                composerImpl.o0(semanticsBlock);
            }
            Modifier withSemantics = e3.s_2.b(footer, true, (Function1) semanticsBlock);
            Object focusBlock = composerImpl.R();
            if (focusBlock == empty) {
                focusBlock = new bb.z_2(exitState, 20);
                composerImpl.o0(focusBlock);
            }
            Modifier withFocus = b2.d_2.b(withSemantics, (Function1) focusBlock);
            Arrangement.Vertical startArrangement = d0.i_2.a;
            d0.a0 columnPolicy = d0.y_2.a(d0.i_2.g(spacing.d), w1.b_2.m, composer, 48);
            int footerKeyHash = Long.hashCode(composerImpl.T);
            CompositionLocalMap footerLocalMap = composerImpl.l();
            Modifier footerMaterialized = w1.a_2.c(composer, withFocus);
            composerImpl.h0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.r0();
            }
            g1.h_2.F(composer, columnPolicy, setMeasurePolicy);
            g1.h_2.F(composer, footerLocalMap, setLocalMap);
            m9.a5_2.y(footerKeyHash, composer, setKeyHash, composer, applyKeyHash);
            g1.h_2.F(composer, footerMaterialized, setModifier);
            Painter logo = u6.g_2.z(com.sysalin.tv.R.drawable.trakt_logo_wordmark, composer);
            String logoDescription = a.a_2.T(com.sysalin.tv.R.string.cd_trakt_logo, composer);
            Modifier logoModifier = androidx.compose.foundation.layout.b_2.q(modifierCompanion, logoWidth);
            long baseColor = d2.z_2.d;
            // The logo and hint colors both come from baseColor d2.z_2.d, with factor 0.92 for the
            // logo tint and 0.34 for the hint text.
            long logoTint = d2.z_2.b(baseColor, 0.92F);
            x.m_2.c(logo, logoDescription, logoModifier, null, null, 0.0F, new d2.q_2(logoTint, 5), composer, 1573256, 56);
            String backHint = a.a_2.T(com.sysalin.tv.R.string.detail_comments_back_hint, composer);
            Modifier hintModifier = d0.b_2.y(modifierCompanion, 18, 0.0F, 0.0F, 0.0F, 14);
            g1.c3_2 typographyLocal = y5.j2_2.a;
            h3.s0_2 hintStyle = ((y5.i2_2) composerImpl.j(typographyLocal)).l;
            y5.h2_2.b(backHint, hintModifier, d2.z_2.b(baseColor, 0.34F), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, hintStyle, composer, 432, 0, 65528);
            // There is one p(true) for each of the two h0 calls above, inner column first, then
            // outer box; adding or removing a node means keeping these paired.
            composerImpl.p(true);
            composerImpl.p(true);
        } else {
            composerImpl.X();
        }
        return Unit.INSTANCE;
    }
}
