// Members of app.settings.ComposeHelpers (ComposeHelpers.kt) moved aside unchanged: they need classes and members that
// are not in the build (see leftout.txt); the object lines around them are only a frame.

package app.settings

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Build
import android.os.Process
import android.os.Trace
import android.text.Layout
import android.view.View
import androidx.appcompat.widget.TooltipCompatHandler
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionImpl
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SlotWriter
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.composeRuntimeError
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.AndroidFontLoader
import androidx.compose.ui.text.font.AndroidFontResolveInterceptor
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.FontWeightAdjustmentHelperApi31
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavControllerViewModel
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.navigation.compose.ComposeNavGraphNavigator
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.DialogNavigator
import androidx.navigation.compose.LocalOwnersProvider
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.CardGlow
import androidx.tv.material3.Glow
import androidx.tv.material3.Text
import app.common.StableList
import app.common.StableMap
import app.config.FeatureFlags
import app.home.LayoutLocalState
import app.home.LayoutPayload
import app.di.DrawerItem
import app.theme.AppCornerRadii
import app.theme.AppSpacing
import app.theme.LocalAppColors
import lazystate.ImageLoader
import coil3.SingletonImageLoader
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import coil3.compose.LocalAsyncImageModelEqualityDelegate
import coil3.compose.internal.*
import coil3.request.ImageRequest
import kotlin.text.Strings
import com.sysalin.tv.R
import io.sentry.util.Objects
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.GregorianCalendar
import java.util.SimpleTimeZone
import kotlin.reflect.KClass

/**
 * Holds stateless helpers and composables grouped by task. The groups cover text-field slicing
 * around the selection, tooltips chosen by API level, UTC ISO-8601 formatting and parsing, font
 * resolver and navigation controller setup, a dialog host, avatar glow colours, coil image
 * requests and painters, shimmering skeleton placeholders, and index checks. The object holds no
 * state of its own; composables keep theirs through remember, rememberSaveable or effects. Some
 * functions depend on each other: DialogHost relies on PopulateVisibleList to keep its visible
 * entries in step with lifecycles, and rememberNavController relies on createNavController both on
 * first creation and on restore.
 */
object ComposeHelpers {
    /**
     * Uses selection.min and selection.max, so a backward selection still gives start no greater
     * than end; a collapsed cursor returns an empty string.
     */
    fun getSelectedText(value: TextFieldValue): AnnotatedString {
        return value.annotatedString.subSequence(value.selection.min, value.selection.max)
    }

    fun getTextBeforeCursor(value: TextFieldValue, maxChars: Int): AnnotatedString {
        val selectionStart = value.selection.min
        // diff is where the slice would start. The xor test flags overflow only when
        // selectionStart and maxChars differ in sign and diff's sign differs from
        // selectionStart's. For example, start 5 with maxChars 3 gives diff 2, so characters 2 to
        // 5 are returned.
        val diff = selectionStart - maxChars
        // on Int overflow start at the beginning of the text
        val start = if (((selectionStart xor diff) and (maxChars xor selectionStart)) < 0) 0 else diff
        // maxOf clamps a start that falls before the text. For example, start 5 with maxChars 10
        // gives diff -5, which becomes 0.
        return value.annotatedString.subSequence(maxOf(0, start), value.selection.min)
    }

    fun getTextAfterCursor(value: TextFieldValue, maxChars: Int): AnnotatedString {
        // Counts from selection.max, so any selected text is excluded from the result.
        val selectionEnd = value.selection.max
        // For example, selectionEnd 4, maxChars 3 and text length 5 give sum 7, which minOf cuts
        // to 5, returning characters 4 to 5. With maxChars Int.MAX_VALUE the sum wraps negative,
        // and the xor test picks the text length instead.
        val sum = selectionEnd + maxChars
        // on Int overflow stop at the end of the text
        val end = if (((maxChars xor sum) and (selectionEnd xor sum)) < 0) value.text.length else sum
        return value.annotatedString.subSequence(selectionEnd, minOf(end, value.text.length))
    }

    fun setTooltipText(view: View, text: CharSequence?) {
        // On API 26 and later the view's own tooltipText property is used; older versions go
        // through TooltipCompatHandler.
        if (Build.VERSION.SDK_INT >= 26) {
            view.tooltipText = text
            return
        }
        TooltipCompatHandler.setTooltipText(view, text)
    }

    /**
     * Always renders UTC as year-month-day, T, hours:minutes:seconds, a dot, milliseconds and Z,
     * with each field zero-padded by AppUtils.appendPadded to 4, 2 or 3 digits.
     */
    fun formatIsoInstant(millis: Long): String {
        // Instants below ISO_CUTOVER_EPOCH_MS go through GregorianCalendar with a zero-offset
        // zone. All later instants use the integer arithmetic below, which needs no Calendar
        // object.
        if (millis < ISO_CUTOVER_EPOCH_MS) {
            // Calendar.MONTH counts from 0, hence the + 1 below.
            val calendar = GregorianCalendar(SimpleTimeZone(0, "UTC"))
            calendar.timeInMillis = millis
            return buildString(24) {
                AppUtils.appendPadded(this, calendar.get(Calendar.YEAR), 4)
                append('-')
                AppUtils.appendPadded(this, calendar.get(Calendar.MONTH) + 1, 2)
                append('-')
                AppUtils.appendPadded(this, calendar.get(Calendar.DAY_OF_MONTH), 2)
                append('T')
                AppUtils.appendPadded(this, calendar.get(Calendar.HOUR_OF_DAY), 2)
                append(':')
                AppUtils.appendPadded(this, calendar.get(Calendar.MINUTE), 2)
                append(':')
                AppUtils.appendPadded(this, calendar.get(Calendar.SECOND), 2)
                append('.')
                AppUtils.appendPadded(this, calendar.get(Calendar.MILLISECOND), 3)
                append('Z')
            }
        }

        // floorDiv and floorMod round toward earlier time, so negative millis still give msOfDay
        // in 0 to 86_399_999. For example, -1 gives day -1 and msOfDay 86_399_999, which prints as
        // 23:59:59.999.
        val floorDiv = Math.floorDiv(millis, MILLIS_PER_DAY)
        val msOfDay = Math.floorMod(millis, MILLIS_PER_DAY).toInt()
        // The arithmetic works in 146097-day eras and treats March as the first month. Trace for
        // millis 0: z is 719468, era 4, doe 135080, yoe 369, doy 306, mp 10, day 1 and month 1.
        // The year comes out as 1969 + 1, giving 1970-01-01.
        val z = floorDiv + 719468
        val era = Math.floorDiv(z, 146097L)
        val doe = (z - era * 146097).toInt()
        // The doe / 1460, / 36524 and / 146096 terms remove leap days so that plain division by
        // 365 lands in the right year of the era. In the trace this is (135080 - 92 + 3 - 0) / 365
        // = 369.
        val yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365
        val year = era * 400L
        val y = (yoe + year).toInt()
        // doy is the day within a year that starts in March, counting from 0.
        val doy = doe - (yoe * 365 + yoe / 4 - yoe / 100)
        // mp counts months from March; (doy * 5 + 2) / 153 maps 153-day, five-month spans. For
        // example, doy 306 gives 1532 / 153 = 10.
        val mp = (doy * 5 + 2) / 153
        val day = doy - (153 * mp + 2) / 5 + 1
        // mp 10 and 11 are January and February, which belong to the following calendar year; the
        // ternary on the next line adds that year.
        val month = if (mp < 10) mp + 3 else mp - 9
        val date = intArrayOf(y + if (month <= 2) 1 else 0, month, day)
        // For example, msOfDay 3_723_004 gives hour 1, minute 2, second 3 and milli 4.
        val hour = msOfDay / 3_600_000
        val minute = (msOfDay - hour * 3_600_000) / 60_000
        val second = (msOfDay - hour * 3_600_000 - minute * 60_000) / 1000
        val milli = msOfDay % 1000
        return buildString(24) {
            AppUtils.appendPadded(this, date[0], 4)
            append('-')
            AppUtils.appendPadded(this, date[1], 2)
            append('-')
            AppUtils.appendPadded(this, date[2], 2)
            append('T')
            AppUtils.appendPadded(this, hour, 2)
            append(':')
            AppUtils.appendPadded(this, minute, 2)
            append(':')
            AppUtils.appendPadded(this, second, 2)
            append('.')
            AppUtils.appendPadded(this, milli, 3)
            append('Z')
        }
    }

    /**
     * Only an IllegalArgumentException from AppUtils.parseIso8601 is replaced, by one naming the
     * input text; other exceptions pass through unchanged.
     */
    fun parseIsoTimestamp(value: String): Date {
        try {
            val millis = AppUtils.parseIso8601(value)
            return Date(millis)
        } catch (_: IllegalArgumentException) {
            throw IllegalArgumentException("timestamp is not ISO format $value")
        }
    }

    /**
     * Pairs an AndroidFontLoader with an interceptor that applies a font weight adjustment. On API
     * 31 and later the adjustment is read for the given context; below that it is 0, so weights
     * are left as requested.
     */
    fun createThemeWrapperState(context: Context): FontFamily.Resolver {
        val fontLoader = AndroidFontLoader(context)
        val fontWeightAdjustment = if (Build.VERSION.SDK_INT >= 31) {
            FontWeightAdjustmentHelperApi31.fontWeightAdjustment(context)
        } else {
            0
        }
        return FontFamilyResolverImpl(fontLoader, AndroidFontResolveInterceptor(fontWeightAdjustment))
    }

    /**
     * The provider returns the NavControllerViewModel already held in this store, or builds one
     * with its FACTORY. Repeated calls on the same store therefore share a single instance.
     */
    fun getNavControllerViewModel(viewModelStore: ViewModelStore): NavControllerViewModel {
        val provider = ViewModelProvider.create(viewModelStore, NavControllerViewModel.FACTORY, CreationExtras.Empty)
        return provider[NavControllerViewModel::class]
    }

    /**
     * Closes groups on the writer until index lies strictly inside the current parent group, or
     * both parent and index are 0. Each pass skips to the group end and then ends the group.
     */
    fun skipToEndOfGroup(list: SlotWriter, applier: Applier<Any?>, index: Int) {
        while (true) {
            val parent = list.parent
            if (index > parent && index < list.currentGroupEnd || parent == 0 && index == 0) {
                return
            }
            list.skipToGroupEnd()
            // Moves the applier up before endGroup, while parent still names the group being
            // closed, so the applier's node position stays in step with the writer.
            if (list.isNode(list.parent)) {
                applier.up()
            }
            list.endGroup()
        }
    }

    @Composable
    fun rememberAvatarShape(name: String?, fallbackSeed: String, isCircle: Boolean): CardGlow {
        val glow = avatarShapeWithSeed(name, fallbackSeed, isCircle, LocalAppColors.current.accent)
        return remember(glow) { CardDefaults.glow(focusedGlow = glow) }
    }

    @Composable
    fun avatarShapeWithSeed(
        name: String?,
        fallbackSeed: String,
        isCircle: Boolean,
        baseColor: Color = LocalAppColors.current.accent,
    ): Glow {
        if (!isCircle) {
            return Glow.None
        }
        val context = LocalContext.current
        // Resets to the synchronous avatarColorForName result whenever name, fallbackSeed or
        // baseColor change, and that colour shows until the launched load finishes.
        val accentColor = remember(name, fallbackSeed, baseColor) {
            mutableStateOf(avatarColorForName(baseColor, fallbackSeed))
        }
        // Restarts on any key change; the result of loadAccentColor replaces the seed colour and
        // recomposes with a new 28.dp Glow.
        LaunchedEffect(context, name, fallbackSeed, baseColor, isCircle) {
            accentColor.value = loadAccentColor(context, name, fallbackSeed, baseColor)
        }
        return remember(accentColor.value) { Glow(accentColor.value, 28.dp) }
    }

    /**
     * Builds a diagnostic line with the three collection sizes and at most five entries of each.
     * For titles only the keys are sampled.
     */
    fun describeLocalState(state: LayoutLocalState): String {
        val orderSample = state.order.take(5)
        val disabledSample = state.disabled.take(5)
        val titleSample = state.titles.keys.take(5)
        return "localState(order=${state.order.size}, disabled=${state.disabled.size}, titles=${state.titles.size}" +
            ", orderSample=$orderSample, disabledSample=$disabledSample, titleSample=$titleSample)"
    }

    /**
     * Counts items with enabled false and items marked as collections, and joins the ids of at
     * most the first five items with " | ".
     */
    fun describePayload(payload: LayoutPayload): String {
        val items = payload.items
        val disabledCount = items.count { !it.enabled }
        val collectionCount = items.count { it.isCollection }
        val sample = items.take(5).joinToString(" | ") { it.id }
        return "payload(items=${items.size}, disabled=$disabledCount, collections=$collectionCount" +
            ", hideUnreleased=${payload.hideUnreleased}, sample=[$sample])"
    }

    @Composable
    fun AsyncImageWithDefaults(
        model: Any?,
        contentDescription: String?,
        imageLoader: ImageLoader,
        modifier: Modifier,
        alignment: Alignment = Alignment.Center,
        contentScale: ContentScale,
        alpha: Float = 1.0f,
        filterQuality: FilterQuality = FilterQuality.Low,
    ) {
        // Fills in the fixed choices: the default transform, no state callback, no colour filter
        // and clipping to bounds.
        AsyncImageContent(
            state = AsyncImageState(model, LocalAsyncImageModelEqualityDelegate.current, imageLoader),
            contentDescription = contentDescription,
            modifier = modifier,
            transform = AsyncImagePainter.DefaultTransform,
            onState = null,
            alignment = alignment,
            contentScale = contentScale,
            alpha = alpha,
            colorFilter = null,
            filterQuality = filterQuality,
            clipToBounds = true,
        )
    }

    @Composable
    fun AsyncImageContent(
        state: AsyncImageState,
        contentDescription: String?,
        modifier: Modifier,
        transform: (AsyncImagePainter.State) -> AsyncImagePainter.State,
        onState: ((AsyncImagePainter.State) -> Unit)?,
        alignment: Alignment,
        contentScale: ContentScale,
        alpha: Float,
        colorFilter: ColorFilter?,
        filterQuality: FilterQuality,
        clipToBounds: Boolean,
    ) {
        val model = state.model
        // An ImageRequest that already defines a sizeResolver is used as is. Otherwise a resolver
        // derived from contentScale is added, and other model types are wrapped in a new request
        // built from the context.
        val request = if (model is ImageRequest) {
            if (model.defined.sizeResolver != null) {
                model
            } else {
                val sizeResolver = rememberSizeResolver(contentScale)
                // remember keeps the same built request across recompositions until the model or
                // resolver changes, so the painter element below is not handed a new request on
                // every pass.
                remember(model, sizeResolver) {
                    model.newBuilder().size(sizeResolver).build()
                }
            }
        } else {
            val context = LocalContext.current
            val sizeResolver = rememberSizeResolver(contentScale)
            remember(context, model, sizeResolver) {
                ImageRequest.Builder(context).data(model).size(sizeResolver).build()
            }
        }
        // The request is validated before it reaches the layout.
        validateRequest(request)
        // The Layout has no children; the ContentPainterElement modifier does the drawing, and
        // UseMinConstraintsMeasurePolicy sizes the node.
        Layout(
            modifier = modifier.then(
                ContentPainterElement(
                    request,
                    state.imageLoader,
                    state.modelEqualityDelegate,
                    transform,
                    onState,
                    filterQuality,
                    alignment,
                    contentScale,
                    alpha,
                    colorFilter,
                    clipToBounds,
                    previewHandler(),
                    contentDescription,
                ),
            ),
            measurePolicy = UseMinConstraintsMeasurePolicy,
        )
    }

    @Composable
    fun rememberAsyncImagePainter(request: ImageRequest): AsyncImagePainter {
        val transform = AsyncImagePainter.DefaultTransform
        val contentScale = ContentScale.Fit
        // The image loader is always the process singleton for this context, with Fit scaling and
        // low filter quality.
        val imageLoader = SingletonImageLoader.get(LocalContext.current)
        val modelEqualityDelegate = LocalAsyncImageModelEqualityDelegate.current
        Trace.beginSection("rememberAsyncImagePainter")
        try {
            val resolvedRequest = requestOf(request)
            validateRequest(resolvedRequest)
            val input = AsyncImagePainter.Input(imageLoader, resolvedRequest, modelEqualityDelegate)
            // The painter is created once and never keyed. Its properties are reassigned on every
            // composition, so a changed request reaches the same painter through input, which is
            // set last.
            val painter = remember { AsyncImagePainter(input) }
            painter.scope = rememberCoroutineScope()
            painter.transform = transform
            painter.onState = null
            painter.contentScale = contentScale
            painter.filterQuality = FilterQuality.Low
            painter.previewHandler = previewHandler()
            painter.input = input
            return painter
        } finally {
            Trace.endSection()
        }
    }

    @Composable
    fun rememberDrawerFocusRequesters(drawerItems: List<DrawerItem>): LinkedHashMap<String, FocusRequester> {
        // The map survives recompositions. Routes that disappear are dropped, and only routes new
        // to the map get a fresh FocusRequester, so existing requesters stay stable. New routes
        // are appended, so after a reorder the map order can differ from drawerItems. Duplicate
        // routes share one requester.
        val existing = remember { LinkedHashMap<String, FocusRequester>() }
        val routes = drawerItems.map { it.route }
        val create = remember { ::FocusRequester }
        existing.keys.retainAll(routes.toSet())
        for (route in routes) {
            if (existing[route] == null) {
                existing[route] = create()
            }
        }
        return existing
    }

    @Composable
    fun rememberNavController(vararg navigators: Navigator<out NavDestination>): NavHostController {
        val context = LocalContext.current
        // Saving stores the controller's state in a Bundle. Restoring builds a fresh controller
        // through createNavController and then restores that Bundle into it.
        val saver = Saver<NavHostController, android.os.Bundle>(
            save = { it.saveState() },
            restore = { createNavController(context).apply { restoreState(it) } },
        )
        // The saveable value is keyed by the navigator instances, so passing different navigators
        // makes a new controller.
        val navController = rememberSaveable(*navigators, saver = saver) { createNavController(context) }
        // The given navigators are registered again on every composition, on top of the three that
        // createNavController adds.
        for (navigator in navigators) {
            navController.navigatorProvider.addNavigator(navigator)
        }
        return navController
    }

    fun createNavController(context: Context): NavHostController {
        val navController = NavHostController(context)
        val provider = navController.navigatorProvider
        // The graph navigator is given the provider so it can resolve nested destinations.
        // Composable and dialog navigators are registered next.
        provider.addNavigator(ComposeNavGraphNavigator(provider))
        navController.navigatorProvider.addNavigator(ComposeNavigator())
        navController.navigatorProvider.addNavigator(DialogNavigator())
        return navController
    }

    @Composable
    fun DialogHost(dialogNavigator: DialogNavigator) {
        val saveableStateHolder = rememberSaveableStateHolder()
        val dialogBackStack by dialogNavigator.backStack.collectAsState()
        val inspecting = LocalInspectionMode.current
        // The visible list is rebuilt whenever the back stack changes. It starts with the entries
        // already STARTED, or with every entry in inspection mode.
        val visibleBackStack = remember(dialogBackStack) {
            mutableStateListOf<NavBackStackEntry>().also { list ->
                list.addAll(
                    dialogBackStack.filter { entry ->
                        inspecting || entry.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                    },
                )
            }
        }
        // Keeps the visible list updated as entries start and stop after this rebuild.
        PopulateVisibleList(visibleBackStack, dialogBackStack)
        val transitionInProgress by dialogNavigator.transitionInProgress.collectAsState()
        val dialogsToDispose = remember { mutableStateListOf<NavBackStackEntry>() }
        for (backStackEntry in visibleBackStack) {
            val destination = backStackEntry.destination as DialogNavigator.Destination
            Dialog(
                onDismissRequest = { dialogNavigator.dismiss(backStackEntry) },
                properties = destination.dialogProperties,
            ) {
                // An entry is tracked in dialogsToDispose while its dialog is composed. When the
                // dialog leaves, its transition is marked complete and it is untracked.
                DisposableEffect(backStackEntry) {
                    dialogsToDispose.add(backStackEntry)
                    onDispose {
                        dialogNavigator.onTransitionComplete(backStackEntry)
                        dialogsToDispose.remove(backStackEntry)
                    }
                }
                // The destination's content receives the entry's owners, and its saveable state is
                // kept in the shared holder.
                backStackEntry.LocalOwnersProvider(saveableStateHolder) {
                    destination.content(backStackEntry)
                }
            }
        }
        // Completes in-progress transitions for entries that have no dialog composed; shown
        // dialogs complete theirs on dispose instead.
        LaunchedEffect(transitionInProgress, dialogsToDispose) {
            for (entry in transitionInProgress) {
                if (!dialogsToDispose.contains(entry)) {
                    dialogNavigator.onTransitionComplete(entry)
                }
            }
        }
    }

    @Composable
    fun PopulateVisibleList(
        visibleEntries: MutableList<NavBackStackEntry>,
        transitionsInProgress: Collection<NavBackStackEntry>,
    ) {
        val inspecting = LocalInspectionMode.current
        // One observer is attached per entry, and it is removed when the entry's lifecycle key
        // changes or this composable leaves.
        for (entry in transitionsInProgress) {
            DisposableEffect(entry.lifecycle) {
                val observer = LifecycleEventObserver { _, event ->
                    if (inspecting && !visibleEntries.contains(entry)) {
                        visibleEntries.add(entry)
                    }
                    if (event == Lifecycle.Event.ON_START && !visibleEntries.contains(entry)) {
                        visibleEntries.add(entry)
                    }
                    // ON_STOP removes the entry, so a stopped dialog is no longer shown.
                    if (event == Lifecycle.Event.ON_STOP) {
                        visibleEntries.remove(entry)
                    }
                }
                entry.lifecycle.addObserver(observer)
                onDispose {
                    entry.lifecycle.removeObserver(observer)
                }
            }
        }
    }

    @Composable
    fun rememberShimmerBrush(highlighted: Boolean = false): Brush {
        // The colours form three stops, faint, stronger and faint. Highlighted mode uses
        // shimmerHighlight at 0.08, 0.2 and 0.08; otherwise shimmerBase is used at 0.3, 0.6 and
        // 0.3.
        val colors = if (highlighted) {
            listOf(
                LocalAppColors.current.shimmerHighlight.copy(alpha = 0.08f),
                LocalAppColors.current.shimmerHighlight.copy(alpha = 0.2f),
                LocalAppColors.current.shimmerHighlight.copy(alpha = 0.08f),
            )
        } else {
            listOf(
                LocalAppColors.current.shimmerBase.copy(alpha = 0.3f),
                LocalAppColors.current.shimmerBase.copy(alpha = 0.6f),
                LocalAppColors.current.shimmerBase.copy(alpha = 0.3f),
            )
        }
        // translate runs linearly from 0 to 1000 in 1400 ms and then restarts, so the 1000-unit
        // horizontal gradient slides across. For example, at 700 ms it spans -500 to 500.
        val translate = rememberInfiniteTransition("shimmer").animateFloat(
            initialValue = 0.0f,
            targetValue = 1000.0f,
            animationSpec = infiniteRepeatable(tween(durationMillis = 1400, easing = LinearEasing)),
            label = "shimmer_translate",
        )
        return Brush.linearGradient(
            colors = colors,
            start = Offset(translate.value - 1000.0f, 0.0f),
            end = Offset(translate.value, 0.0f),
        )
    }

    @Composable
    fun SkeletonPosterSection(brush: Brush) {
        val spacing = AppSpacing
        // A 120 by 20 title placeholder comes first, then a padded lazy row of poster
        // placeholders.
        Column(Modifier.fillMaxWidth().padding(top = 20.dp, bottom = spacing.large)) {
            Box(Modifier.padding(horizontal = spacing.screenPadding)) {
                SkeletonBlock(120.dp, 20.dp, brush, 10.dp)
            }
            Spacer(Modifier.height(spacing.small))
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(spacing.screenPadding, 6.dp, spacing.screenPadding, 6.dp),
                horizontalArrangement = Arrangement.spacedBy(spacing.medium),
            ) {
                skeletonPosterItems(brush)
            }
        }
    }

    @Composable
    fun SkeletonSection(titleWidth: Dp, brush: Brush) {
        val spacing = AppSpacing
        // Unlike the poster section, the title width comes from the caller, and there is no spacer
        // before the row.
        Column(Modifier.fillMaxWidth().padding(top = 20.dp, bottom = spacing.large)) {
            Box(Modifier.padding(horizontal = spacing.screenPadding)) {
                SkeletonBlock(titleWidth, 20.dp, brush, 10.dp)
            }
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(spacing.screenPadding, 6.dp, spacing.screenPadding, 6.dp),
                horizontalArrangement = Arrangement.spacedBy(spacing.small),
            ) {
                skeletonCardItems(brush)
            }
        }
    }

    @Composable
    fun SkeletonCardRow(brush: Brush, cardSize: DpSize) {
        val spacing = AppSpacing
        // Each placeholder in this row has the cardSize passed in.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(spacing.screenPadding, spacing.medium, spacing.screenPadding, spacing.medium),
            horizontalArrangement = Arrangement.spacedBy(spacing.medium),
        ) {
            skeletonSizedItems(cardSize, brush)
        }
    }

    @Composable
    fun LoadingSkeletonScreen(highlighted: Boolean) {
        val brush = rememberShimmerBrush(highlighted)
        // In highlighted mode blocks are drawn at 40 percent alpha over a transparent background
        // with HeroBackdropScrim behind them; otherwise the theme background is opaque.
        val blockColor = if (highlighted) {
            LocalAppColors.current.placeholder.copy(alpha = 0.4f)
        } else {
            LocalAppColors.current.placeholder
        }
        val backgroundColor = if (highlighted) Color.Transparent else LocalAppColors.current.background
        Box(Modifier.fillMaxSize().background(backgroundColor)) {
            if (highlighted) {
                HeroBackdropScrim()
            }
            LazyColumn(Modifier.fillMaxSize()) {
                skeletonScreenItems(brush, blockColor)
            }
        }
    }

    @Composable
    fun HeroSkeleton(brush: Brush) {
        val spacing = AppSpacing
        // The column is fixed at 540.dp tall and bottom-arranged, so its placeholders sit at the
        // bottom edge.
        Column(
            modifier = Modifier.fillMaxWidth().height(540.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(
                    start = spacing.screenPadding,
                    end = spacing.screenPadding,
                    bottom = spacing.medium,
                ),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start,
            ) {
                // The first argument of each SkeletonFractionBlock is a fraction of the available
                // width, here 0.4, 0.5, 0.6 and 0.55.
                SkeletonFractionBlock(0.4f, 100.dp, brush, spacing.small)
                Spacer(Modifier.height(spacing.medium))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(spacing.small),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    SkeletonPill(100.dp, spacing.screenPadding, brush)
                    Box(Modifier.size(spacing.screenPadding).clip(CircleShape).background(brush))
                }
                Spacer(Modifier.height(spacing.medium))
                SkeletonFractionBlock(0.5f, 14.dp, brush, 10.dp)
                Spacer(Modifier.height(10.dp))
                SkeletonFractionBlock(0.6f, spacing.medium, brush, 10.dp)
                Spacer(Modifier.height(6.dp))
                SkeletonFractionBlock(0.55f, spacing.medium, brush, 10.dp)
                Spacer(Modifier.height(spacing.small))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(spacing.small),
                    verticalAlignment = Alignment.Top,
                ) {
                    SkeletonBlock(96.dp, 14.dp, brush, 10.dp)
                    SkeletonBlock(72.dp, 14.dp, brush, 10.dp)
                    SkeletonBlock(84.dp, 14.dp, brush, 10.dp)
                    SkeletonBlock(64.dp, 14.dp, brush, 10.dp)
                }
                Spacer(Modifier.height(spacing.large))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(spacing.small),
                    verticalAlignment = Alignment.Top,
                ) {
                    SkeletonBlock(72.dp, spacing.small, brush, 10.dp)
                    SkeletonBlock(spacing.wideItem, spacing.small, brush, 10.dp)
                }
            }
        }
    }

    @Composable
    fun SkeletonChipRow(brush: Brush) {
        val spacing = AppSpacing
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(spacing.screenPadding, spacing.compact, spacing.screenPadding, spacing.compact),
            horizontalArrangement = Arrangement.spacedBy(spacing.small),
        ) {
            skeletonChipItems(brush)
        }
    }

    @Composable
    fun SkeletonPill(width: Dp, height: Dp, brush: Brush) {
        // The pill is clipped with the xLarge corner radius and filled with the shimmer brush.
        Box(
            Modifier.width(width).height(height).clip(RoundedCornerShape(AppSpacing.xLarge)).background(brush),
        )
    }

    @Composable
    fun SkeletonListCard(modifier: Modifier = Modifier, showTrailing: Boolean, brush: Brush) {
        val corners = AppCornerRadii
        val spacing = AppSpacing
        // The card's background is always the theme surface colour; only its inner blocks use the
        // brush.
        Box(
            modifier.fillMaxWidth()
                .clip(RoundedCornerShape(corners.card))
                .background(LocalAppColors.current.surface)
                .padding(spacing.medium),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(spacing.medium),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the text column all width left over after the trailing column.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(spacing.large),
                    horizontalAlignment = Alignment.Start,
                ) {
                    SkeletonBlock(180.dp, spacing.medium, brush, 10.dp)
                    SkeletonBlock(140.dp, spacing.small, brush, 10.dp)
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(spacing.large),
                        verticalAlignment = Alignment.Top,
                    ) {
                        SkeletonBlock(64.dp, spacing.medium, brush, 10.dp)
                        SkeletonBlock(52.dp, spacing.medium, brush, 10.dp)
                    }
                }
                // The trailing square and line appear only when showTrailing is set and sit at the
                // end edge.
                if (showTrailing) {
                    Column(horizontalAlignment = Alignment.End) {
                        Box(
                            Modifier.size(spacing.xLarge).clip(RoundedCornerShape(corners.small)).background(brush),
                        )
                        Spacer(Modifier.height(6.dp))
                        SkeletonBlock(64.dp, 10.dp, brush, spacing.large)
                    }
                }
            }
        }
    }

    @Composable
    fun SkeletonRowsList(modifier: Modifier = Modifier, highlighted: Boolean, rowCount: Int = 6) {
        val spacing = AppSpacing
        LazyColumn(
            modifier = modifier.fillMaxSize().padding(spacing.medium),
            contentPadding = PaddingValues(vertical = spacing.large),
            verticalArrangement = Arrangement.spacedBy(spacing.small),
        ) {
            // rowCount defaults to 6, and it is passed on together with highlighted.
            skeletonRowItems(rowCount, highlighted)
        }
    }

    fun castToComposition(value: CompositionImpl?): CompositionImpl {
        // A null composition throws through composeRuntimeError with "Inconsistent composition";
        // any other value is returned unchanged.
        return value ?: composeRuntimeError("Inconsistent composition")
    }

    fun <T> asImmutableList(list: List<T>): StableList<T> {
        return StableList(list)
    }

    fun <K, V> asImmutableMap(map: Map<K, V>): StableMap<K, V> {
        return StableMap(map)
    }

    /**
     * A negative index is reported first. Otherwise a negative size throws
     * IllegalArgumentException instead of returning a message. For example, index 7, size 5 and
     * desc "index" give "index (7) must not be greater than size (5)".
     */
    fun outOfBoundsMessage(index: Int, size: Int, desc: String): String {
        return when {
            index < 0 -> Strings.lenientFormat("%s (%s) must not be negative", desc, index)
            size < 0 -> throw IllegalArgumentException("negative size: $size")
            else -> Strings.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size)
        }
    }

    fun checkElementIndex(index: Int, size: Int) {
        // Valid element indexes run from 0 to size - 1, so index equal to size fails with the
        // "less than size" message.
        if (index < 0 || index >= size) {
            throw when {
                index < 0 -> IndexOutOfBoundsException(
                    Strings.lenientFormat("%s (%s) must not be negative", "index", index),
                )
                // Reached only for a non-negative index with a negative size. This inner throw
                // raises IllegalArgumentException directly; for example, index 0 with size -1.
                size < 0 -> throw IllegalArgumentException("negative size: $size")
                else -> IndexOutOfBoundsException(
                    Strings.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size),
                )
            }
        }
    }

    fun checkPositionIndex(index: Int, size: Int) {
        // Positions may equal size, which is the slot after the last element, so valid values run
        // from 0 to size.
        if (index < 0 || index > size) {
            throw IndexOutOfBoundsException(outOfBoundsMessage(index, size, "index"))
        }
    }

    fun checkPositionIndexes(start: Int, end: Int, size: Int) {
        when {
            // The start problem is reported first, then the end problem, then the ordering. For
            // example, start 3, end 2 and size 5 give "end index (2) must not be less than start
            // index (3)". Start 6, end 7 and size 5 give the start index message.
            start < 0 || end < start || end > size -> throw when {
                start < 0 || start > size -> IndexOutOfBoundsException(outOfBoundsMessage(start, size, "start index"))
                end < 0 || end > size -> IndexOutOfBoundsException(outOfBoundsMessage(end, size, "end index"))
                else -> IndexOutOfBoundsException(
                    Strings.lenientFormat("end index (%s) must not be less than start index (%s)", end, start),
                )
            }
            else -> Unit
        }
    }

    fun checkLongArgument(value: Long, message: String, condition: Boolean) {
        // The message is formatted with value only when condition is false, so a passing check
        // costs no formatting.
        if (!condition) {
            throw IllegalArgumentException(Strings.lenientFormat(message, value))
        }
    }

}
