/*
 * Builds a Compose row of poster cards from the values held in its fields. A modifier chain grows
 * step by step from the incoming modifier and is then handed, together with the item content, to a
 * final layout call. Each handler in the chain, and the item-content lambda, is kept between
 * passes and recreated only when one of the values it captures changes, so an unchanged set of
 * inputs reuses the same objects. The chain is applied in a fixed order: width and bottomPadding,
 * click handler, interactionSource, long-press handler, key handler, then fast scrolling.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import app.sync.BranchingLambda
import app.player.ActionLambda
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import app.theme.LayoutTokenDefaults
import app.core.CarouselRowList
import app.core.FastScrollModifiers
import app.core.HomeCompositionLocals
import app.core.ItemStateHolder
import app.catalog.CallFactoryAdapter
import app.catalog.DispatchLambda

/**
 * Holds every value the poster row reads and serves as a composable body, invoked with a Composer
 * and an Int of change bits; most fields are passed through into handler objects or the item
 * content.
 */
class PosterRowContent(
    val modifier: Modifier,
    val width: Float,
    val bottomPadding: Float,
    val onClick: () -> Any?,
    val interactionSource: FocusRequester,
    val onLongPress: () -> Any?,
    val playbackState: CarouselRowList,
    val enabled: Boolean,
    val focusState: State,
    val pressState: State,
    val playbackMode: t3.n_2,
    val showTrailer: Boolean,
    val trailerVisible: State,
    val scope: f0.i0_2,
    val progressMap: Map<*, *>,
    val positionState: MutableState,
    val durationState: MutableState,
    val onPlaybackChange: (Any?) -> Any?,
    val onSeek: (Any?) -> Any?,
    val volumeState: State,
    val onFocusChange: (Any?) -> Any?,
    val onPlayClick: (Any?) -> Any?,
    val onPause: (Any?) -> Any?,
    val onEnded: (Any?) -> Any?,
    val muteState: State,
    val onMuteChange: (Any?) -> Any?,
    val isPlayingState: State,
    val onError: (Any?) -> Any?,
    val placeholderContent: (Any?, Any?, Any?) -> Any?,
    val onReady: (Any?) -> Any?,
    val loadingState: State,
    val trailerRequester: DetailsViewModel,
    val hasTrailerState: State,
    val shape: z.c_2,
    val titleStyle: ItemStateHolder,
    val subtitleStyle: ItemStateHolder,
    val badgeStyle: ItemStateHolder,
    val trailerAlphaState: State,
    val scaleState: State,
    val elevationState: State,
    val onTrailerDismiss: () -> Any?,
    val showTitle: Boolean,
    val showRating: Boolean,
    val showProgress: Boolean,
    val cornerRadius: Float,
    val isLandscape: Boolean,
    val isCompact: Boolean,
    val playbackTarget: FocusedPosterTrailerPlaybackTarget,
    val onTrailerEnd: () -> Any?,
    val onTrailerStart: () -> Any?,
    val focusedScale: Float,
    val unfocusedScale: Float,
    val startOffset: Float,
    val endOffset: Float,
    val topOffset: Float,
    val bottomOffset: Float,
    val isHovered: Boolean,
    val isPressed: Boolean,
    val cardStyle: ContinueWatchingCardStyle,
    val elevation: Float,
    val onItemClick: (Any?) -> Any?,
    val onItemLongClick: (Any?) -> Any?,
    val contentProvider: (Any?, Any?) -> Any?,
    val onSelect: (Any?) -> Any?,
    val onDismiss: (Any?) -> Any?,
    val selectionState: State,
    val itemContent: (Any?, Any?, Any?) -> Any?,
    val onBind: (Any?, Any?) -> Any?,
    val headerContent: (Any?, Any?, Any?) -> Any?,
    val onRetry: () -> Any?,
    val onVisibilityChange: (Any?) -> Any?,
    visibilityState: v.b0_2,
    val trailerUrls: Map<*, *>,
    val thumbnailUrls: Map<*, *>,
) : (Any?, Any?) -> Any? {
  // The v.b0_2 constructor argument is stored as a State and is one of the inputs whose change
  // forces the item content to be rebuilt.
  val visibilityState: State = visibilityState

  // Both arguments arrive untyped to fit the function shape, so a caller passing anything other
  // than a Composer and an Int fails with a ClassCastException at the casts below; Unit is
  // returned on every path.
  override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
    val composer = composerArg as Composer
    val changed = changedArg as Int
    val composerImpl = composer as g1.k0_2
    // The second argument is true unless the two low bits of changed equal 2: for changed = 2, (2
    // and 3) = 2 gives false with a first argument of 0, while changed = 3 gives true with a first
    // argument of 1. Only a true result builds the row.
    if (composerImpl.U(changed and 1, (changed and 3) != 2)) {
      // fillWidth, then width, then bottomPadding are folded into one modifier; the three zeros
      // passed before bottomPadding leave those positions at 0.
      val fillWidth = androidx.compose.foundation.layout.b_2.f(modifier, 1.0f)
      val compositionLocal = HomeCompositionLocals.local
      val modifier41 = a2.j_2.c(d0.b_2.y(androidx.compose.foundation.layout.b_2.h(fillWidth, width), 0.0f, 0.0f, 0.0f, bottomPadding, 7))
      // Each callback below is cached in the slot table and rebuilt only when one of its inputs changed.
      val empty = g1.m_2.a
      // A stored value identical to the empty sentinel counts as missing, so a handler is created
      // even when onClick reports no change.
      val clickChanged = composerImpl.f(onClick)
      var clickHandler = composerImpl.R()
      if (clickChanged || clickHandler === empty) {
        clickHandler = ActionLambda(20, onClick)
        composerImpl.o0(clickHandler)
      }
      // The stored handler is cast to Function1 before use, so a stored value of another type
      // would fail here; the click modifier is applied before interactionSource.
      val modifier51 = b2.d_2.d(d2.i0_2.q(modifier41, clickHandler as Function1<*, *>), interactionSource)
      val longPressChanged = composerImpl.f(onLongPress)
      var longPressHandler = composerImpl.R()
      if (longPressChanged || longPressHandler === empty) {
        longPressHandler = CallFactoryAdapter(3, onLongPress)
        composerImpl.o0(longPressHandler)
      }
      // The long-press handler comes after interactionSource and is used as a no-argument
      // Function0, unlike the click handler.
      val modifier61 = b2.d_2.f(modifier51, longPressHandler as Function0<*>)
      // Kotlin's Boolean or does not short-circuit, so every check runs on every pass even after
      // an earlier one is true; enum inputs such as playbackMode are checked by their ordinal.
      val keyHandlerChanged = composerImpl.f(playbackState) or composerImpl.g(enabled) or composerImpl.f(focusState) or
          composerImpl.f(pressState) or composerImpl.d(playbackMode.ordinal) or composerImpl.g(showTrailer) or
          composerImpl.f(trailerVisible)
      var keyHandler = composerImpl.R()
      if (keyHandlerChanged || keyHandler === empty) {
        // The seven constructor arguments match the seven checked inputs one for one, so any
        // argument added here must also join the check above, or the kept handler will hold the
        // old value.
        val handler = FocusKeyHandler(playbackState, enabled, focusState, pressState, playbackMode, showTrailer, trailerVisible)
        composerImpl.o0(handler)
        keyHandler = handler
      }
      val modifier71 = o2.d_2.e(modifier61, keyHandler as Function1<*, *>)
      // All five values the scroll handler captures are checked; playbackState appears in both
      // this check and the dispatch check, so a change to it rebuilds both handlers.
      val scrollChanged = composerImpl.f(scope) or composerImpl.f(playbackState) or composerImpl.f(progressMap) or
          composerImpl.f(positionState) or composerImpl.f(durationState)
      var scrollHandler = composerImpl.R()
      if (scrollChanged || scrollHandler === empty) {
        scrollHandler = BranchingLambda(scope, playbackState, progressMap, positionState, durationState, 17)
        composerImpl.o0(scrollHandler)
      }
      // Only scope and playbackState feed this handler, so it survives changes to progressMap,
      // positionState and durationState that rebuild the scroll handler.
      val dispatchChanged = composerImpl.f(scope) or composerImpl.f(playbackState)
      var dispatchHandler = composerImpl.R()
      if (dispatchChanged || dispatchHandler === empty) {
        dispatchHandler = DispatchLambda(scope, playbackState, 22)
        composerImpl.o0(dispatchHandler)
      }
      // onPlaybackChange is passed through as it is, without being wrapped or cached here, unlike
      // the two handlers next to it.
      val modifier81 = FastScrollModifiers.fastScroll(modifier71, scope, scrollHandler as Function1<*, *>, onPlaybackChange, dispatchHandler as Function0<*>, 496)
      // width is reused here as the fourth value, the same value that sized the row above.
      val paddingValues = d0.b_2.e(0.0f, 0.0f, 0.0f, width, 7)
      val verticalArrangement = d0.i_2.a
      // Item spacing comes from the shared layout tokens rather than from a field, so it is not
      // part of any change check.
      val spacedBy9 = d0.i_2.g(LayoutTokenDefaults.tokens.itemSpacing)
      // The checks are split into two expressions only for length; itemsChanged ORs in
      // itemKeysChanged, so any single changed input rebuilds the whole item content.
      val itemKeysChanged = composerImpl.f(playbackState) or composerImpl.f(onSeek) or composerImpl.f(pressState) or
          composerImpl.f(trailerVisible) or composerImpl.f(volumeState) or composerImpl.f(onFocusChange) or
          composerImpl.f(onPlayClick) or composerImpl.f(onPause) or composerImpl.f(onEnded) or
          composerImpl.f(progressMap) or composerImpl.f(muteState) or composerImpl.f(onMuteChange) or
          composerImpl.f(isPlayingState) or composerImpl.f(onError) or composerImpl.f(placeholderContent) or
          composerImpl.f(onReady) or composerImpl.f(loadingState) or composerImpl.f(trailerRequester) or
          composerImpl.f(hasTrailerState) or composerImpl.f(shape) or composerImpl.f(titleStyle) or
          composerImpl.f(subtitleStyle) or composerImpl.f(badgeStyle) or composerImpl.f(trailerAlphaState) or
          composerImpl.f(scaleState) or composerImpl.f(elevationState) or composerImpl.f(onTrailerDismiss) or
          composerImpl.g(showTitle) or composerImpl.g(showRating) or composerImpl.g(showProgress) or
          composerImpl.c(cornerRadius) or composerImpl.g(isLandscape) or composerImpl.g(enabled) or
          composerImpl.g(isCompact)
      val itemsChanged = composerImpl.d(playbackTarget.ordinal) or itemKeysChanged or composerImpl.f(focusState) or
          composerImpl.f(onTrailerEnd) or composerImpl.f(onTrailerStart) or composerImpl.c(focusedScale) or
          composerImpl.c(unfocusedScale) or composerImpl.c(startOffset) or composerImpl.c(endOffset) or
          composerImpl.c(topOffset) or composerImpl.c(bottomOffset) or composerImpl.g(isHovered) or
          composerImpl.g(isPressed) or composerImpl.d(cardStyle.ordinal) or composerImpl.c(elevation) or
          composerImpl.f(onItemClick) or composerImpl.f(onItemLongClick) or composerImpl.f(contentProvider) or
          composerImpl.f(onSelect) or composerImpl.f(onDismiss) or composerImpl.f(selectionState) or
          composerImpl.f(itemContent) or composerImpl.f(onBind) or composerImpl.f(headerContent) or
          composerImpl.f(onRetry) or composerImpl.f(onVisibilityChange) or composerImpl.f(visibilityState) or
          composerImpl.f(trailerUrls) or composerImpl.f(thumbnailUrls)
      var itemsContent = composerImpl.R()
      if (itemsChanged || itemsContent === empty) {
        // Each argument here has a matching check in itemKeysChanged or itemsChanged; keep the two
        // lists in step when adding a field, or the kept content will capture a stale value.
        val content = PosterRowItemsContent(playbackState, onSeek, trailerUrls, trailerRequester, thumbnailUrls, hasTrailerState, shape, titleStyle, subtitleStyle, badgeStyle, trailerAlphaState, scaleState, elevationState, onTrailerDismiss, showTitle, showRating, showProgress, cornerRadius, isLandscape, enabled, isCompact, playbackTarget, focusState, onTrailerEnd, onTrailerStart, focusedScale, unfocusedScale, startOffset, endOffset, topOffset, bottomOffset, isHovered, isPressed, cardStyle, elevation, onItemClick, onItemLongClick, contentProvider, onSelect, onDismiss, selectionState, itemContent, onBind, headerContent, onRetry, onVisibilityChange, visibilityState, pressState, trailerVisible, volumeState, onFocusChange, onPlayClick, onPause, onEnded, progressMap, muteState, onMuteChange, isPlayingState, onError, placeholderContent, onReady, loadingState)
        composerImpl.o0(content)
        itemsContent = content
      }
      // scope is shared by fastScroll and by this call; the item content is passed as a Function1
      // together with the composer, and the remaining arguments are fixed values.
      d7.a_2.H(modifier81, scope, paddingValues, spacedBy9, null, null, false, null, itemsContent as Function1<*, *>, composer, 0, 488)
    } else {
      // On this path no modifier or handler is built, and no cached value is read or stored.
      composerImpl.X()
    }
    return Unit
  }
}
