/*
 * Draws a loading indicator composable. It resolves the optional modifier and color, picks a
 * brush, runs a frame animation and emits a sized node whose draw block paints with that frame and
 * brush. Bits 1 and 2 of defaults mark the modifier and the color as omitted. The body is skipped
 * unless composer.U says otherwise. In both cases a LoadingIndicatorRestart is handed to the scope
 * from composer.u() so the call can be replayed. spinnerSpec is built once at class load from four
 * fixed floats.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;
import app.ime.DispatchLambda;
import app.privavia.AppUtilKt;
import app.theme.ColorsLocal;
import app.theme.LayoutTokenDefaults;
import app.theme.ThemeColorPalette;

import kotlin.ULong;
import kotlin.jvm.functions.Function1;

public abstract class LoadingIndicator {
   public static final v.r_2 spinnerSpec;

   static {
      spinnerSpec = new v.r_2(0.333F, 0.0F, 0.667F, 1.0F);
   }

   public static final void showLoadingIndicator(Modifier modifier, long progressColor, Composer p, int changed, int defaults) {
      g1.k0_2 composer = (g1.k0_2)p;
      composer.f0(-602103616);
      // Worked case: defaults 3 marks both arguments as omitted, so dirty gains 6 and 48, and the
      // body later swaps in emptyModifier and d2.z_2.l.
      int modifierDefault = defaults & 1;
      int dirty;
      Modifier resolvedModifier;
      if (modifierDefault != 0) {
         dirty = changed | 6;
         resolvedModifier = modifier;
      } else if ((changed & 6) == 0) {
         resolvedModifier = modifier;
         dirty = changed | (composer.f(modifier) ? 4 : 2);
      } else {
         resolvedModifier = modifier;
         dirty = changed;
      }

      int colorDefault = defaults & 2;
      if (colorDefault != 0) {
         dirty |= 48;
      } else if ((changed & 48) == 0) {
         // The color follows the same pattern on bits 48, recording 32 or 16 from composer.e.
         dirty |= composer.e(progressColor) ? 32 : 16;
      }

      // (dirty & 19) != 18 is false only when bits 2 and 16 are set and bit 1 is clear. For
      // example, dirty 18 gives false, while 19 or 20 gives true.
      if (composer.U(dirty & 1, (dirty & 19) != 18)) {
         w1.n_2 emptyModifier = w1.n_2.b;
         if (modifierDefault != 0) {
            resolvedModifier = emptyModifier;
         }

         if (colorDefault != 0) {
            // The default is d2.z_2.l, which the next test sends down the palette branch, so
            // omitting the color and passing d2.z_2.l behave alike.
            progressColor = d2.z_2.l;
         }

         Brush brush;
         // An unspecified color falls back to the theme palette
         if (ULong.equals_impl0(progressColor, d2.z_2.l)) {
            composer.d0(1199015277);
            brush = AppUtilKt.toPaletteBrush((ThemeColorPalette)composer.j(ColorsLocal.palette));
            composer.p(false);
         } else {
            // Any other color is wrapped directly in a d2.a1 brush.
            composer.d0(1199015889);
            composer.p(false);
            brush = new d2.a1(progressColor);
         }

         // The frame runs between 0 and 60 under the label loading_frame. It is a key of the draw
         // block below, so the block is rebuilt when the frame changes.
         v.b0_2 frame = v.d_2.d(v.d_2.k("loading_indicator", composer), 0.0F, 60.0F, v.d_2.i(6, 0L, null, v.d_2.n(2000, 0, v.v_2.d, 2)), "loading_frame", composer, 29112);
         u2.u0_2 measurePolicy = d0.q_2.d(w1.b_2.e, false);
         int hash = Long.hashCode(composer.T);
         CompositionLocalMap locals = composer.l();
         Modifier materialized = w1.a_2.c(composer, resolvedModifier);
         w2.j_2.b.getClass();
         w2.h_2 nodeFactory = w2.i_2.b;
         composer.h0();
         if (composer.S) {
            composer.k(nodeFactory);
         } else {
            composer.r0();
         }

         g1.h_2.F(composer, measurePolicy, w2.i_2.f);
         g1.h_2.F(composer, locals, w2.i_2.e);
         g1.h_2.F(composer, hash, w2.i_2.g);
         g1.h_2.y(composer, w2.i_2.h);
         g1.h_2.F(composer, materialized, w2.i_2.d);
         // resolvedModifier is materialized for the outer node, while the inner drawing node
         // starts from emptyModifier sized by indicatorSize.
         Modifier sized = androidx.compose.foundation.layout.b_2.n(emptyModifier, LayoutTokenDefaults.tokens.indicatorSize);
         // Uses | rather than || so composer.f runs for both frame and brush on every pass.
         boolean keysChanged = composer.f(frame) | composer.f(brush);
         Object drawBlock = composer.R();
         // The draw block is cached in the composer's slot and rebuilt only when a key changed or
         // the slot holds g1.m_2.a.
         if (keysChanged || drawBlock == g1.m_2.a) {
            drawBlock = new DispatchLambda(frame, brush, 2);
            composer.o0(drawBlock);
         }

         d0.b_2.f(composer, a2.j_2.e(sized, (Function1)drawBlock));
         composer.p(true);
      } else {
         composer.X();
      }

      // The restart gets resolvedModifier and progressColor after defaults were applied, but the
      // caller's original changed and defaults.
      g1.d2_2 scope = composer.u();
      if (scope != null) {
         scope.d = new LoadingIndicatorRestart(resolvedModifier, progressColor, changed, defaults);
      }

   }
}
