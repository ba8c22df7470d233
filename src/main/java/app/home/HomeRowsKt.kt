/*
 * Renders the home screen's vertical stack of carousel rows. renderHomeRows reads composition
 * locals and wraps callbacks and rows in updated-state holders. It then starts two long-running
 * effects, one for image prefetch and one for lazy catalog load requests, and decides whether a
 * shared shimmer is needed. Finally it passes everything to HomeRowsContent inside a
 * CompositionLocalProvider. The file also holds two polymorphic serializer lookups that throw when
 * no subtype serializer is registered. Two icon vectors are built on first read and then cached in
 * file-level nullable fields.
 */
package app.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.imageLoader
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.MetaPreview
import effects.rememberShimmerTransition
import app.core.CarouselRowList
import app.core.ItemStateHolder
import app.core.ReadOnlyMap
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.AbstractPolymorphicSerializer
import kotlinx.serialization.internal.throwSubtypeNotRegistered

/**
 * Cache for checkIconVector. It stays null until the getter first runs, and every later read
 * returns the stored instance.
 */
private var checkIcon: ImageVector? = null
/**
 * Cache for playArrowIconVector, filled and reused the same way as checkIcon.
 */
private var playArrowIcon: ImageVector? = null

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun renderHomeRows(
    isVerticalRowsScrollingState: State<Boolean>,
    carouselRows: CarouselRowList,
    verticalRowListState: LazyListState,
    focusedItemByRow: ItemStateHolder,
    rowListStates: ItemStateHolder,
    loadMoreRequestedTotals: ItemStateHolder,
    focusState: CatalogFocusState,
    activeRowKey: State<String?>,
    activeItemIndex: State<Int>,
    isFastScrolling: State<Boolean>,
    onFastScrollingChanged: (Boolean) -> Unit,
    contentFocusRequester: FocusRequester,
    padStart: Float,
    focusScale: Float,
    trailerContentAlpha: () -> Float,
    verticalRowBringIntoViewSpec: BringIntoViewSpec,
    onRowItemFocusedInternal: (Boolean, String, String) -> Unit,
    onNavigateToDetail: (String, String, String) -> Unit,
    onNavigateToFolderDetail: (String, String) -> Unit,
    onLoadMoreCatalog: (String, String, Int) -> Unit,
    onContinueWatchingClick: (MetaPreview) -> Unit,
    onContinueWatchingOptions: (MetaPreview) -> Unit,
    onRequestLazyCatalogLoad: (String) -> Unit,
    onBackdropInteraction: () -> Unit,
    onExpandedCatalogFocusKeyChange: (String) -> Unit,
    isCatalogItemWatched: (String) -> Boolean,
    onCatalogItemLongPress: (MetaPreview, String) -> Unit,
    onItemFocus: (MetaPreview) -> Unit,
    onPreloadAdjacentItem: (MetaPreview) -> Unit,
    enrichedPreviews: State<Map<String, MetaPreview>>,
    trailerPreviewUrls: ReadOnlyMap,
    trailerPreviewAudioUrls: ReadOnlyMap,
    isTablet: Boolean,
    isAutoplayTrailerEnabled: Boolean,
    shouldRevealExpandedCatalogBackdrop: Boolean,
    currentTopSpacingDp: Float,
    isExpandedCatalogBackdropAutoplayEnabled: Boolean,
    isVideoTrailerType: Boolean,
    isTrailerPreviewEnabled: Boolean,
    trailerPlaybackTarget: FocusedPosterTrailerPlaybackTarget,
    expandedCatalogFocusKey: State<String?>,
    expandedTrailerPreviewUrl: () -> String?,
    expandedTrailerPreviewAudioUrl: () -> String?,
    expandedCatalogPaneFraction: Dp,
    heroCatalogTopGap: Dp,
    resolvedRowSocialIconSize: Dp,
    rowSocialRatingTopGap: Dp,
    mediumCardTitleSplitMinWidth: Float,
    mediumCardTitleCompactThreshold: Float,
    posterLabelsEnabled: Boolean,
    catalogRowsTransparent: Boolean,
    continueWatchingCardStyle: ContinueWatchingCardStyle,
    verticalRowScrollThreshold: Float,
    pendingRowFocusKey: State<String?>,
    pendingRowFocusIndex: State<Int?>,
    pendingRowFocusNonce: State<Int>,
    onPendingRowFocusCleared: () -> Unit,
    onActiveRowKeyChange: (String) -> Unit,
    onActiveItemIndexChange: (Int) -> Unit,
    lastHeroNavigationAtMs: State<Long>,
    onLastHeroNavigationAtMsChange: (Long) -> Unit,
    onHeroFocusSettleDelayChange: (Long) -> Unit,
    lastFocusedContinueWatchingIndex: State<Int>,
    onLastFocusedContinueWatchingIndexChange: (Int) -> Unit,
    focusedCatalogSelection: State<Any?>,
    onFocusedCatalogSelectionChange: (Any?) -> Unit,
    focusedHeroMediaNonce: State<Int>,
    onFocusedHeroMediaNonceChange: (Int) -> Unit,
    onExpansionInteractionNonceChange: (Long) -> Unit,
    shouldRestoreContentFocus: Boolean,
    modifier: Modifier
) {
    // Unchecked cast of the holder's value. A value that is not a Map makes this throw during
    // composition.
    val focusedItems = focusedItemByRow.value as Map<*, *>
    // Holding callbacks in State lets long-lived lambdas and effects in HomeRowsContent call the
    // newest callback without being restarted when the caller passes a new lambda.
    val latestOnActiveRowKeyChange = rememberUpdatedState(onActiveRowKeyChange)
    val latestOnActiveItemIndexChange = rememberUpdatedState(onActiveItemIndexChange)
    // Remembered without keys, so the same mutable map survives every recomposition. Entries are
    // only added or removed by the code that receives this map.
    val rowFocusRequesters = remember { mutableMapOf<String, FocusRequester>() }
    val rowItemFocusRequesters = remember { mutableMapOf<String, FocusRequester>() }

    val density = LocalDensity.current
    val context = LocalContext.current
    val layoutDirection = LocalLayoutDirection.current
    val imageLoader = context.imageLoader
    // Rows are read through this State inside the prefetch effect, so a new row list does not
    // restart the effect. The effect keys list only layout and loader inputs.
    val latestCarouselRows = rememberUpdatedState(carouselRows)

    // Prefetch row images whenever the list, layout metrics or loader change
    LaunchedEffect(
        imageLoader,
        verticalRowListState,
        density,
        isTablet,
        isVideoTrailerType,
        expandedCatalogPaneFraction,
        heroCatalogTopGap,
        resolvedRowSocialIconSize,
        rowSocialRatingTopGap
    ) {
        // Any change to the effect keys above cancels the running prefetch coroutine and starts a
        // new one with the new metrics. Rows are always read fresh through latestCarouselRows.
        prefetchRowImages(
            verticalRowListState,
            latestCarouselRows,
            isTablet,
            expandedCatalogPaneFraction,
            heroCatalogTopGap,
            resolvedRowSocialIconSize,
            rowSocialRatingTopGap,
            isVideoTrailerType,
            density,
            imageLoader,
            context
        )
    }

    // Held in State so the lazy-load coroutine below calls the current callback without
    // restarting.
    val latestOnRequestLazyCatalogLoad = rememberUpdatedState(onRequestLazyCatalogLoad)
    val latestRows = rememberUpdatedState(carouselRows)
    // Keyed only on the list state, so this coroutine runs for as long as that LazyListState is in
    // use. It reads rows and the callback through their State holders.
    LaunchedEffect(verticalRowListState) {
        requestVisibleLazyCatalogs(verticalRowListState, latestRows, latestOnRequestLazyCatalogLoad)
    }

    // The lambda reads activeRowKey.value when called, not when built. It returns the requester
    // for whatever row is active at that moment. It returns null when the key is null or no
    // requester is registered for it.
    val activeRowFocusRequester: () -> FocusRequester? = remember(activeRowKey) {
        { activeRowKey.value?.let { rowFocusRequesters[it] } }
    }
    // Captured before CompositionLocalProvider below replaces the local. This lets the content
    // still reach the parent's bring-into-view spec.
    val outerBringIntoViewSpec = LocalBringIntoViewSpec.current
    // derivedStateOf makes this recompose only when the Boolean result flips, not on every scroll
    // frame of the list state.
    val showRowShimmer = remember(verticalRowListState) {
        derivedStateOf { shouldShowRowShimmer(latestRows, verticalRowListState) }
    }
    // One shimmer transition shared by all rows, only while a loading row is visible
    val rowShimmer = if (showRowShimmer.value) {
        // Called only inside this branch, so the shared transition exists in composition only
        // while a shimmer is shown. Rows get null otherwise.
        rememberShimmerTransition("sharedRowShimmer")
    } else {
        null
    }

    // Descendants see the vertical-row spec in place of the outer one. The two scrolling flags are
    // provided as State objects, so readers observe changes without this function recomposing.
    CompositionLocalProvider(
        LocalBringIntoViewSpec provides verticalRowBringIntoViewSpec,
        LocalIsFastScrolling provides isFastScrolling,
        LocalIsVerticalRowsScrolling provides isVerticalRowsScrollingState
    ) {
        // Arguments are positional and must match HomeRowsContent's parameter order exactly. Many
        // neighbours share a type (several State<Int>, Dp and Float values), so a swapped pair
        // would still compile.
        HomeRowsContent(
            modifier,
            padStart,
            focusScale,
            trailerContentAlpha,
            contentFocusRequester,
            activeRowFocusRequester,
            carouselRows,
            isVideoTrailerType,
            expandedCatalogFocusKey,
            activeRowKey,
            layoutDirection,
            shouldRestoreContentFocus,
            activeItemIndex,
            verticalRowListState,
            focusedItems,
            latestOnActiveRowKeyChange,
            latestOnActiveItemIndexChange,
            onFastScrollingChanged,
            onContinueWatchingOptions,
            lastHeroNavigationAtMs,
            onHeroFocusSettleDelayChange,
            onLastHeroNavigationAtMsChange,
            onActiveRowKeyChange,
            onActiveItemIndexChange,
            lastFocusedContinueWatchingIndex,
            onLastFocusedContinueWatchingIndexChange,
            focusedCatalogSelection,
            onFocusedCatalogSelectionChange,
            onRowItemFocusedInternal,
            onFocusedHeroMediaNonceChange,
            focusedHeroMediaNonce,
            focusState,
            isVerticalRowsScrollingState,
            outerBringIntoViewSpec,
            focusedItemByRow,
            rowListStates,
            loadMoreRequestedTotals,
            pendingRowFocusKey,
            pendingRowFocusIndex,
            pendingRowFocusNonce,
            onPendingRowFocusCleared,
            isTablet,
            isAutoplayTrailerEnabled,
            shouldRevealExpandedCatalogBackdrop,
            currentTopSpacingDp,
            isExpandedCatalogBackdropAutoplayEnabled,
            isTrailerPreviewEnabled,
            trailerPlaybackTarget,
            expandedTrailerPreviewUrl,
            expandedTrailerPreviewAudioUrl,
            expandedCatalogPaneFraction,
            heroCatalogTopGap,
            resolvedRowSocialIconSize,
            rowSocialRatingTopGap,
            mediumCardTitleSplitMinWidth,
            mediumCardTitleCompactThreshold,
            posterLabelsEnabled,
            catalogRowsTransparent,
            continueWatchingCardStyle,
            verticalRowScrollThreshold,
            onContinueWatchingClick,
            isCatalogItemWatched,
            onCatalogItemLongPress,
            onItemFocus,
            onPreloadAdjacentItem,
            enrichedPreviews,
            onNavigateToDetail,
            onNavigateToFolderDetail,
            onLoadMoreCatalog,
            onBackdropInteraction,
            onExpandedCatalogFocusKeyChange,
            rowShimmer,
            rowFocusRequesters,
            rowItemFocusRequesters
        )
    }
}

/**
 * Looks up the subtype deserializer for className through the decoder. If the lookup yields null,
 * including for a null className with no default, it throws via throwSubtypeNotRegistered, naming
 * className and the base class.
 */
@OptIn(InternalSerializationApi::class)
fun <T : Any> AbstractPolymorphicSerializer<T>.requirePolymorphicDeserializer(
    decoder: CompositeDecoder,
    className: String?
): DeserializationStrategy<T> =
    findPolymorphicSerializerOrNull(decoder, className) ?: throwSubtypeNotRegistered(className, baseClass)

/**
 * Looks up the encoder-side serializer by the runtime class of value. If none is found, it throws,
 * naming value::class and the base class.
 */
@OptIn(InternalSerializationApi::class)
fun <T : Any> AbstractPolymorphicSerializer<T>.requirePolymorphicSerializer(
    encoder: Encoder,
    value: T
): SerializationStrategy<T> =
    findPolymorphicSerializerOrNull(encoder, value) ?: throwSubtypeNotRegistered(value::class, baseClass)

/**
 * Built once on first read and stored in checkIcon, so later reads skip the path construction.
 * autoMirror false keeps the glyph unflipped in right-to-left layouts.
 */
val checkIconVector: ImageVector
    get() {
        checkIcon?.let { return it }
        val builder = ImageVector.Builder(
            name = "Filled.Check",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
            autoMirror = false
        )
        // The capacity of 32 is only an initial allocation; seven nodes are added.
        val pathData = ArrayList<PathNode>(32)
        // Traced in the 24 by 24 viewport: start at (9, 16.17), then line to (4.83, 12). The
        // relative step (-1.42, 1.41) reaches (3.41, 13.41), then lines go to (9, 19) and (21, 7).
        // The relative step (-1.41, -1.41) reaches (19.59, 5.59), and Close returns to the start.
        pathData.add(PathNode.MoveTo(9.0f, 16.17f))
        pathData.add(PathNode.LineTo(4.83f, 12.0f))
        pathData.add(PathNode.RelativeLineTo(-1.42f, 1.41f))
        pathData.add(PathNode.LineTo(9.0f, 19.0f))
        pathData.add(PathNode.LineTo(21.0f, 7.0f))
        pathData.add(PathNode.RelativeLineTo(-1.41f, -1.41f))
        pathData.add(PathNode.Close)
        // A solid black fill with the NonZero rule, so the closed outline fills as one shape.
        builder.addPath(pathData = pathData, pathFillType = PathFillType.NonZero, fill = SolidColor(Color.Black))
        val icon = builder.build()
        checkIcon = icon
        return icon
    }

/**
 * Cached in playArrowIcon after the first build, in the same way as checkIconVector.
 */
val playArrowIconVector: ImageVector
    get() {
        playArrowIcon?.let { return it }
        val builder = ImageVector.Builder(
            name = "Filled.PlayArrow",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
            autoMirror = false
        )
        val pathData = ArrayList<PathNode>(32)
        // Traced: start at (8, 5). A relative vertical move of 14 reaches (8, 19), and a relative
        // step of (11, -7) reaches (19, 12). Close returns to (8, 5), giving a triangle that
        // points right.
        pathData.add(PathNode.MoveTo(8.0f, 5.0f))
        pathData.add(PathNode.RelativeVerticalTo(14.0f))
        pathData.add(PathNode.RelativeLineTo(11.0f, -7.0f))
        pathData.add(PathNode.Close)
        // The same black NonZero fill as the check icon, filling the triangle solid.
        builder.addPath(pathData = pathData, pathFillType = PathFillType.NonZero, fill = SolidColor(Color.Black))
        val icon = builder.build()
        playArrowIcon = icon
        return icon
    }
