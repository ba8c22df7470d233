/*
 * Renders one catalog slot as a poster row from a composer and change flags. When the flags allow
 * skipping it does nothing more; otherwise it builds a padded, width-limited modifier, picks a
 * focus target, reuses or rebuilds two click callbacks and passes them with controller and theme
 * to CatalogKeyResolver.PosterRow.
 */
package app.discover

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.catalog.ShimmerCardHolder
import app.ui2.PosterCardStyle

class CatalogItemLambda(val items: List<Any?>, val selectable: Boolean, val expectedSize: Int, val highlight: FocusRequester?, secondHighlight: FocusRequester?, val controller: CatalogKeyResolver, val theme: PosterCardStyle, val onSelect: Function1<Any?, Unit>, val onDismiss: Function0<Unit>, val composition: MutableState) : Function3<Any?, Any?, Any?, Unit> {
  override fun invoke(it: Any?, rowComposer: Any?, changedFlags: Any?) {
    val changed: Int = changedFlags as Int
    val composer: Composer = rowComposer as Composer
    val composerImpl: g1.k0_2 = composer as g1.k0_2
    if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
      val realIndex: Int = items.size
      // The focus target is handed over only for a selectable slot whose items count equals
      // expectedSize: with expectedSize 5, five items give highlight and four give null.
      val focusManager: FocusRequester? = if (selectable && realIndex == expectedSize) highlight else null
      val paddedModifier = d0.b_2.y(w1.n_2.b,
      0.0f, 3.0f, 0.0f,
      0.0f, 13)
      val modifier = androidx.compose.foundation.layout.b_2.q(paddedModifier, theme.width)
      val selectChanged: Boolean = composerImpl.f(onSelect) or composerImpl.d(realIndex)
      var onClick = composerImpl.R()
      val empty = g1.m_2.a
      if (selectChanged || onClick === empty) {
        onClick = SelectIndexLambda(realIndex, 0, onSelect)
        composerImpl.o0(onClick)
      }
      // composition is passed to ShimmerCardHolder but is not compared, so a change to it alone
      // keeps the earlier holder.
      val dismissChanged: Boolean = composerImpl.f(controller) or composerImpl.f(items) or composerImpl.f(onDismiss)
      var onShimmerDismiss = composerImpl.R()
      if (dismissChanged || onShimmerDismiss === empty) {
        onShimmerDismiss = ShimmerCardHolder(controller, items, onDismiss, composition)
        composerImpl.o0(onShimmerDismiss)
      }
      CatalogKeyResolver.PosterRow(controller, theme, modifier, focusManager,
      onClick as Function0<*>, onShimmerDismiss as Function0<*>, composer, 0)
    } else {
      composerImpl.X()
    }
  }
}
