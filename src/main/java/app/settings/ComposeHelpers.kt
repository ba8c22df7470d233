/*
 * Stateless helpers for a TV settings screen, grouped by job: precondition checks that throw
 * specific exception types, decimal and timestamp conversion, ViewModel lookup, a
 * network-permission probe, Unicode punctuation tests, accent-colour derivation, Compose scrims,
 * skeleton and shimmer placeholders, an IMDb badge, read-only collection copies and ellipsis
 * offsets for Android text layouts. Most helpers stand alone, but some pass work along:
 * obtainViewModel calls getViewModel, and avatarColorForName ends in normalizeAccentColor. The
 * shimmer overloads turn Float and Long arguments into Dp and Color values, then draw through
 * SkeletonBlock or their own Box. The ImdbLogo overload does the same for its colour. The object
 * keeps no mutable fields, so no member depends on another having run first.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.settings

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Build
import android.os.Process
import android.os.Trace
import android.text.Layout
import android.view.View
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.RepeatMode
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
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
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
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
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Glow
import androidx.tv.material3.Text
import app.config.FeatureFlags
import app.di.DrawerItem
import app.theme.AppSpacing
import app.theme.LocalAppColors
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import coil3.request.ImageRequest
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

object ComposeHelpers {
    const val ZERO_A = 0
    const val ZERO_B = 0
    const val ZERO_C = 0

    // Start of the Gregorian calendar (1582-10-15); earlier instants go through GregorianCalendar
    private const val ISO_CUTOVER_EPOCH_MS = -12219292800000L
    private const val MILLIS_PER_DAY = 86400000L

    fun fontWeightW800(): FontWeight {
        return FontWeight.W800
    }

    fun fontWeightW900(): FontWeight {
        return FontWeight.W900
    }

    /**
     * Takes the message first and the condition second, the reverse of checkArgument, so swapping
     * the two helpers means reordering the arguments.
     */
    fun checkState(message: String, condition: Boolean) {
        if (!condition) throw IllegalStateException(message)
    }

    /**
     * Declares no Kotlin contract, so callers get no smart cast to non-null after it returns and
     * must still handle the reference as nullable.
     */
    fun checkNotNullWithMessage(reference: Any?, message: String) {
        if (reference == null) {
            throw NullPointerException(message)
        }
    }

    /**
     * All four edges are inclusive: for a rect from (0,0) to (10,10), the point (10,10) is inside.
     * A rect whose left exceeds its right contains no point.
     */
    fun containsPoint(rect: Rect, x: Float, y: Float): Boolean {
        return x <= rect.right && rect.left <= x && y <= rect.bottom && rect.top <= y
    }

    /**
     * BigDecimal.valueOf goes through the double's shortest decimal string, and DOWN truncates
     * toward zero: 1.23456789 becomes 1.234567, and -1.23456789 becomes -1.234567.
     */
    fun toScaledBigDecimal(value: Double): BigDecimal {
        return BigDecimal.valueOf(value).setScale(6, RoundingMode.DOWN)
    }

    fun parseMillisTimestamp(value: String): Date {
        try {
            // The text is read as seconds with a decimal fraction. For "12.3456", the scale of 3
            // truncates to 12.345, the point move gives 12345, and the Date is 12345 ms after the
            // epoch. Digits past the millisecond are dropped, not rounded.
            val millis = BigDecimal(value).setScale(3, RoundingMode.DOWN).movePointRight(3).toLong()
            return Date(millis)
        } catch (_: NumberFormatException) {
            // Any text BigDecimal cannot parse surfaces as IllegalArgumentException, with the bad
            // input in the message.
            throw IllegalArgumentException("timestamp is not millis format $value")
        }
    }

    fun <VM : ViewModel> getViewModel(
        owner: ViewModelStoreOwner,
        modelClass: KClass<VM>,
        factory: ViewModelProvider.Factory?,
        extras: CreationExtras,
    ): VM {
        // Factory precedence: an explicit factory wins, then the owner's default factory if it
        // offers one, and otherwise the provider is built from the owner alone.
        val provider = if (factory != null) {
            ViewModelProvider.create(owner.viewModelStore, factory, extras)
        } else if (owner is HasDefaultViewModelProviderFactory) {
            ViewModelProvider.create(owner.viewModelStore, owner.defaultViewModelProviderFactory, extras)
        } else {
            ViewModelProvider.create(owner)
        }
        // The provider keys instances by class in the owner's store, so repeated calls with the
        // same owner and class return the instance already stored instead of a new one.
        return provider[modelClass]
    }

    @Composable
    fun <VM : ViewModel> obtainViewModel(
        modelClass: Class<VM>,
        owner: ViewModelStoreOwner,
        factory: ViewModelProvider.Factory?,
        extras: CreationExtras,
    ): VM {
        // Nothing is remembered here; each recomposition asks the store again, which is cheap
        // because the store already holds the instance after the first call.
        return getViewModel(owner, modelClass.kotlin, factory, extras)
    }

    fun hasNetworkStatePermission(context: Context): Boolean {
        Objects.requireNonNull(context, "The application context is required.")
        // Checks the permission for this process's own pid and uid. The result is an int status
        // compared against PERMISSION_GRANTED, not a package record.
        val packageInfo = context.checkPermission(
            "android.permission.ACCESS_NETWORK_STATE",
            Process.myPid(),
            Process.myUid(),
        )
        return packageInfo == PackageManager.PERMISSION_GRANTED
    }

    fun isBreakingPunctuation(codePoint: Int): Boolean {
        // Character.getType returns an Int while the category constants are Bytes, hence the toInt
        // calls. Only the seven punctuation categories match: '-' (dash) is true, while '+' (math
        // symbol), '$' (currency), spaces and letters are false.
        return when (Character.getType(codePoint)) {
            Character.CONNECTOR_PUNCTUATION.toInt(),
            Character.DASH_PUNCTUATION.toInt(),
            Character.END_PUNCTUATION.toInt(),
            Character.FINAL_QUOTE_PUNCTUATION.toInt(),
            Character.INITIAL_QUOTE_PUNCTUATION.toInt(),
            Character.OTHER_PUNCTUATION.toInt(),
            Character.START_PUNCTUATION.toInt(),
            -> true
            else -> false
        }
    }

    fun avatarColorForName(seed: Color, name: String): Color {
        // A blank name carries no hue information, so the seed alone is normalized.
        if (name.isBlank()) return normalizeAccentColor(seed)
        // The hash is read as an unsigned 32-bit value so the remainder is never negative. A hash
        // of -1 becomes 4294967295, and 4294967295 % 360 gives hue 255. String.hashCode is fixed
        // by the Java spec, so a name maps to the same hue on every run.
        val hue = ((name.hashCode().toLong() and 0xffff_ffffL) % 360L).toFloat()
        // Moves 55% of the way from the seed toward a soft pastel at that hue.
        val color = lerp(seed, Color.hsl(hue, 0.48f, 0.82f), 0.55f)
        return normalizeAccentColor(color)
    }

    fun normalizeAccentColor(seed: Color): Color {
        var color = seed.copy(alpha = 1.0f)
        // Very dark colours (luminance under 0.18) are lifted 30% toward white, and very bright
        // ones (over 0.84) are pulled 18% toward black. Mid-range colours pass unchanged.
        if (color.luminance() < 0.18f) color = lerp(color, Color.White, 0.3f)
        else if (color.luminance() > 0.84f) color = lerp(color, Color.Black, 0.18f)
        // Every result, whatever the input alpha, comes out at 0.92 alpha.
        return color.copy(alpha = 0.92f)
    }

    @Composable
    fun HeroBackdropScrim() {
        // Every layer derives from the theme background, so the scrim follows theme changes.
        val background = LocalAppColors.current.background
        // The four boxes overlap only when the caller's layout stacks its children, as Box does;
        // inside a Column they would lay out one after another. This first box is a flat 20% tint.
        Box(Modifier.fillMaxSize().background(background.copy(alpha = 0.2f)))
        // Darkens the left side (96% at the start) and fades to transparent on the right, so text
        // placed on the left stays readable over the image.
        Box(
            Modifier.fillMaxSize().background(
                Brush.horizontalGradient(
                    listOf(
                        background.copy(alpha = 0.96f),
                        background.copy(alpha = 0.84f),
                        background.copy(alpha = 0.56f),
                        Color.Transparent,
                    ),
                ),
            ),
        )
        // Adds a faint top tint and a strong bottom fade to 90%, blending the image into content
        // below.
        Box(
            Modifier.fillMaxSize().background(
                Brush.verticalGradient(
                    listOf(background.copy(alpha = 0.08f), Color.Transparent, background.copy(alpha = 0.9f)),
                ),
            ),
        )
        // A second, lighter vertical band limited to the top 540 dp, where the hero area sits.
        Box(
            Modifier.fillMaxWidth().height(540.dp).background(
                Brush.verticalGradient(
                    listOf(background.copy(alpha = 0.12f), Color.Transparent, background.copy(alpha = 0.42f)),
                ),
            ),
        )
    }

    @Composable
    fun SkeletonBlock(width: Dp, height: Dp, brush: Brush, cornerRadius: Dp) {
        Box(
            Modifier.width(width).height(height).clip(RoundedCornerShape(cornerRadius)).background(brush),
        )
    }

    /**
     * widthFraction is the share of the available width, so 0.5 fills half the row.
     */
    @Composable
    fun SkeletonFractionBlock(widthFraction: Float, height: Dp, brush: Brush, cornerRadius: Dp) {
        Box(
            Modifier.fillMaxWidth(widthFraction).height(height).clip(RoundedCornerShape(cornerRadius)).background(brush),
        )
    }

    /** A shimmer placeholder block as lowered callers pass it: Dp floats and the brush under its minified name. */
    @JvmStatic
    @Composable
    fun ShimmerBlock(width: Float, height: Float, brush: Brush, cornerRadius: Float, composer: Composer?, changed: Int) =
        SkeletonBlock(Dp(width), Dp(height), brush, Dp(cornerRadius))

    /** A shimmer block in a linear gradient whose alpha pulses between 0.4 and 1 while it shows. */
    @JvmStatic
    @Composable
    fun ShimmerBlockWithAlpha(width: Float, height: Float, brush: d2.m0_2, cornerRadius: Float, composer: Composer?, changed: Int) {
        // The alpha runs from 0.4 to 1 over 1000 ms, then back again under RepeatMode.Reverse,
        // giving a two-second full cycle with tween's default easing.
        val pulse by rememberInfiniteTransition(label = "shimmerAlpha")
            .animateFloat(0.4f, 1f, infiniteRepeatable(tween(durationMillis = 1000), RepeatMode.Reverse), label = "alpha")
        Box(
            Modifier.width(Dp(width)).height(Dp(height)).clip(RoundedCornerShape(Dp(cornerRadius))).background(brush, alpha = pulse),
        )
    }

    /** A full-width shimmer bar, one text line tall: the brush over a [tint] (a packed colour) base. */
    @JvmStatic
    @Composable
    fun ShimmerBar(brush: graphics.Brush2, tint: Long, composer: Composer?, changed: Int) {
        // Two backgrounds are drawn in order: the solid tint first, then the brush on top, so any
        // transparent parts of the brush show the tint through. The height is one AppSpacing.lg
        // and the corners are AppSpacing.xs.
        Box(
            Modifier.fillMaxWidth().height(AppSpacing.lg).clip(RoundedCornerShape(AppSpacing.xs))
                .background(Color(tint.toULong())).background(brush as Brush),
        )
    }

    /** The shimmer row of cards [height] dp tall (ShimmerRow) as lowered callers pass it, the height as a Dp float. */
    @JvmStatic
    @Composable
    fun ShimmerRow(height: Float, brush: graphics.Brush2, composer: Composer?, changed: Int) = ShimmerRow(height.toInt(), brush as Brush)

    /** A shimmer text line [width] by [height] dp. */
    @JvmStatic
    @Composable
    fun ShimmerLine(width: Float, height: Float, brush: graphics.Brush2, composer: Composer?, changed: Int) =
        SkeletonBlock(Dp(width), Dp(height), brush as Brush, AppSpacing.xs)

    @Composable
    fun ImdbLogo(logoModifier: Modifier, textStyle: TextStyle, color: Color, modifier: Modifier = Modifier) {
        val contentDescription = stringResource(R.string.cd_imdb)
        // The flag chooses between the bundled raw image and a text fallback. logoModifier applies
        // only to the image and modifier only to the text, so callers must size both.
        if (FeatureFlags.useImdbLogoImage) {
            val context = LocalContext.current
            // Keyed on the context, so the request is built once per context rather than on every
            // recomposition.
            val request = remember(context) {
                ImageRequest.Builder(context).data(R.raw.imdb_logo_2016).build()
            }
            AsyncImage(
                model = request,
                contentDescription = contentDescription,
                modifier = logoModifier,
                contentScale = ContentScale.Fit,
            )
        } else {
            // The fallback shows the accessibility description string itself as visible text, on
            // one ellipsized line.
            Text(
                text = contentDescription,
                modifier = modifier,
                color = color,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle,
            )
        }
    }

    /** ImdbLogo as lowered callers pass it: the colour packed in a Long, then the composer and changed bits. */
    @JvmStatic
    @Composable
    fun ImdbLogo(logoModifier: Modifier, textStyle: TextStyle, color: Long, modifier: Modifier, composer: Composer?, changed: Int) =
        ImdbLogo(logoModifier, textStyle, Color(color.toULong()), modifier)

    fun <T> toUnmodifiableList(list: List<T>): List<T> {
        // An empty input maps to the shared empty list, and a single element maps to a singleton.
        // Larger lists are copied before wrapping, so later changes to the caller's list do not
        // show through.
        return when (list.size) {
            0 -> emptyList()
            1 -> Collections.singletonList(list.first())
            else -> Collections.unmodifiableList(ArrayList(list))
        }
    }

    fun <K, V> toUnmodifiableMap(map: Map<K, V>): Map<K, V> {
        return when (map.size) {
            0 -> emptyMap()
            1 -> {
                val entry = map.entries.first()
                Collections.singletonMap(entry.key, entry.value)
            }
            else -> Collections.unmodifiableMap(LinkedHashMap(map))
        }
    }

    fun checkArgument(condition: Boolean, message: String) {
        if (!condition) {
            throw IllegalArgumentException(message)
        }
    }

    /**
     * Returns 0 unless the line is left-to-right, ellipsized and starts left of the layout edge.
     * In that case it computes how far to shift the line so the kept text plus the ellipsis sits
     * inside the layout.
     */
    fun ellipsisOffsetLeft(layout: Layout, line: Int, paint: Paint): Float {
        val lineLeft = layout.getLineLeft(line)
        if (layout.getEllipsisCount(line) > 0 &&
            layout.getParagraphDirection(line) == 1 &&
            lineLeft < 0.0f
        ) {
            // Width of the visible text up to the ellipsis start, measured from the line's left
            // edge, plus one "…" glyph.
            val ellipsisWidth =
                layout.getPrimaryHorizontal(layout.getLineStart(line) + layout.getEllipsisStart(line)) - lineLeft +
                    paint.measureText("…")
            val dx = if (layout.getParagraphAlignment(line) == Layout.Alignment.ALIGN_CENTER) {
                (layout.width - ellipsisWidth) / 2.0f
            } else {
                layout.width - ellipsisWidth
            }
            // Worked case: lineLeft -20, ellipsis start at x 80, "…" 10 wide, layout width 100.
            // The width is 80+20+10=110, so dx = 100-110 = -10 and the shift is 20-10 = 10. A
            // centred line would use dx = -5 instead.
            return -lineLeft + dx
        }
        return 0.0f
    }

    /**
     * Mirror of ellipsisOffsetLeft for right-to-left lines that run past the right edge. It
     * returns 0 in every other case.
     */
    fun ellipsisOffsetRight(layout: Layout, line: Int, paint: Paint): Float {
        if (layout.getEllipsisCount(line) > 0 &&
            layout.getParagraphDirection(line) == -1 &&
            layout.width < layout.getLineRight(line)
        ) {
            val ellipsisWidth = layout.getLineRight(line) -
                layout.getPrimaryHorizontal(layout.getLineStart(line) + layout.getEllipsisStart(line)) +
                paint.measureText("…")
            val dx = if (layout.getParagraphAlignment(line) == Layout.Alignment.ALIGN_CENTER) {
                (layout.width - ellipsisWidth) / 2.0f
            } else {
                layout.width - ellipsisWidth
            }
            return layout.width - layout.getLineRight(line) - dx
        }
        return 0.0f
    }
}
