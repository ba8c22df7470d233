/*
 * Renders a TV color picker made of a row of preset swatches and three slider rows for hue,
 * saturation and brightness, and reports each pick through onColorChanged as a 24-bit RGB int with
 * no alpha. ColorPickerPanel keeps the current HSV floats and the last color it emitted in
 * remembered state. Slider changes pass through updateHsv, which replaces the HSV array, rebuilds
 * the color and notifies the caller. Swatch clicks call onColorChanged directly, and the
 * LaunchedEffect brings the HSV state back in line once a different initialColor arrives.
 * ColorSliderRow is a focusable card that steps its value with D-pad left and right and also
 * accepts accessibility progress requests.
 */
package app.settings

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text
import app.theme.ColorsLocal
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.formatHexColor
import kotlin.math.roundToInt

/**
 * The presets are written as ARGB literals, and masking with 0xFFFFFF drops the alpha byte so they
 * match the RGB ints that updateHsv emits, e.g. 0xFFFF6B6B becomes 0xFF6B6B; the selected check
 * below compares against this form.
 */
val swatchColors = listOf(
    0xFFFF6B6Bu, 0xFFFFB37Au, 0xFFFFD45Cu,
    0xFF22D37Cu, 0xFF4DE3FFu, 0xFF3185F5u,
    0xFFB75AFFu, 0xFFEC70A9u, 0xFFFFFFFFu
).map { it.toInt() and 0xFFFFFF }

/**
 * The row never stores its value, so the caller must pass the new value back for it to move; the
 * key path and the accessibility path both clamp to 0..max before calling onValueChange.
 */
@Composable
fun ColorSliderRow(
    label: String,
    value: Int,
    max: Int,
    valueText: String,
    brush: Brush,
    onValueChange: (Int) -> Unit,
    step: Int = 1
) {
    val shape = RoundedCornerShape(10)
    // D-pad left/right moves the value by one step.
    val handleTvKey: (KeyEvent) -> Boolean = remember(step, onValueChange, value) {
        { event ->
            if (event.type != KeyEventType.KeyDown) {
                // Only key-down is acted on, so one press changes the value once rather than on
                // both down and up; other events return false and pass on.
                false
            } else {
                when (event.key) {
                    Key.DirectionLeft -> {
                        // With step 3 and value 1 this gives -2, clamped to 0; returning true
                        // consumes the key, so left and right adjust the value instead of moving
                        // focus to a neighbor.
                        onValueChange((value - step).coerceIn(0, max))
                        true
                    }
                    Key.DirectionRight -> {
                        onValueChange((value + step).coerceIn(0, max))
                        true
                    }
                    else -> false
                }
            }
        }
    }
    // The empty onClick still makes the card a focus target that can receive the D-pad keys
    // handled above.
    Card(
        onClick = { },
        modifier = Modifier
            .fillMaxWidth()
            .onPreviewKeyEvent(handleTvKey)
            .semantics {
                contentDescription = label
                // Gives accessibility services the value and range; setProgress rounds and clamps
                // the requested value, so 100.6 on a max of 100 rounds to 101 and is clamped to
                // 100.
                progressBarRangeInfo = ProgressBarRangeInfo(value.toFloat(), 0f..max.toFloat())
                setProgress { target ->
                    onValueChange(target.roundToInt().coerceIn(0, max))
                    true
                }
            },
        shape = CardDefaults.shape(shape = shape),
        colors = CardDefaults.colors(
            containerColor = Color(ColorsLocal.current.background.toULong()),
            focusedContainerColor = Color(ColorsLocal.current.background.toULong())
        ),
        scale = CardDefaults.scale(focusedScale = 1f),
        border = CardDefaults.border(
            focusedBorder = Border(border = BorderStroke(2.dp, Color.White), shape = shape)
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(text = label)
                Text(text = valueText)
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(12.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(brush)
            )
        }
    }
}

/**
 * initialColor is expected as 24-bit RGB; OR-ing 0xFF000000 turns it into an opaque ARGB int
 * before HSV conversion and drawing.
 */
@Composable
fun ColorPickerPanel(
    initialColor: Int,
    secondColor: Int,
    onColorChanged: (Int) -> Unit,
    firstSwatchFocusRequester: FocusRequester,
    colorLaneModifier: Modifier = Modifier
) {
    // Both states are keyed on secondColor, so a new secondColor rebuilds them from the current
    // initialColor, while a new initialColor alone keeps them and relies on the LaunchedEffect
    // below.
    val hsvState = remember(secondColor) {
        mutableStateOf(
            FloatArray(3).also {
                AndroidColor.colorToHSV(initialColor or 0xFF000000.toInt(), it)
            }
        )
    }
    val selectedColorState = remember(secondColor) { mutableStateOf(initialColor) }

    LaunchedEffect(initialColor, secondColor) {
        // Pick up a color that was changed outside the picker.
        if (selectedColorState.value != initialColor) {
            selectedColorState.value = initialColor
            hsvState.value = FloatArray(3).also {
                AndroidColor.colorToHSV(initialColor or 0xFF000000.toInt(), it)
            }
        }
    }

    Column(
        modifier = colorLaneModifier,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Focus entering the swatch row goes to the first swatch, whose requester is attached at
        // index 0 below.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .focusEntryTarget(firstSwatchFocusRequester),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            swatchColors.forEachIndexed { index, color ->
                val colorDescription = stringResource(R.string.cd_color_swatch, formatHexColor(color))
                // Swatch ints carry no alpha, and without adding it back Color would draw them
                // fully transparent.
                val swatchColor = Color(color or 0xFF000000.toInt())
                Card(
                    onClick = { onColorChanged(color) },
                    modifier = Modifier
                        .size(30.dp)
                        .then(
                            if (index == 0) {
                                Modifier.focusRequester(firstSwatchFocusRequester)
                            } else {
                                Modifier
                            }
                        )
                        .semantics {
                            contentDescription = colorDescription
                            // A swatch counts as selected only on an exact RGB match, so a slider
                            // color close to a preset marks none.
                            selected = color == initialColor
                        },
                    shape = CardDefaults.shape(shape = CircleShape),
                    colors = CardDefaults.colors(
                        containerColor = swatchColor,
                        focusedContainerColor = swatchColor
                    ),
                    scale = CardDefaults.scale(focusedScale = 1.15f),
                    border = CardDefaults.border(
                        focusedBorder = Border(border = BorderStroke(2.dp, Color.White), shape = CircleShape)
                    )
                ) { }
            }
        }

        val hueLabel = stringResource(R.string.custom_theme_hue)
        // colorToHSV gives hue in 0..360 degrees; with max 359 and step 3, repeated right presses
        // land on 0, 3 … 357 and then clamp to 359.
        val hue = hsvState.value[0].roundToInt()
        ColorSliderRow(
            label = hueLabel,
            value = hue,
            max = 359,
            valueText = "${hsvState.value[0].roundToInt()}°",
            brush = remember {
                // This gradient uses no state, so it is built once and kept.
                Brush.horizontalGradient(
                    listOf(
                        Color(0xFFFF0000),
                        Color(0xFFFFFF00),
                        Color(0xFF00FF00),
                        Color(0xFF00FFFF),
                        Color(0xFF0000FF),
                        Color(0xFFFF00FF),
                        Color(0xFFFF0000)
                    )
                )
            },
            onValueChange = { updateHsv(onColorChanged, hsvState, selectedColorState, 0, it.toFloat()) },
            step = 3
        )

        val saturationLabel = stringResource(R.string.custom_theme_saturation)
        // Saturation is a 0..1 float shown as 0..100; the callback divides by 100, so 57 becomes
        // 0.57, and the strip runs from white to the current hue at full saturation.
        ColorSliderRow(
            label = saturationLabel,
            value = (hsvState.value[1] * 100).roundToInt(),
            max = 100,
            valueText = "${(hsvState.value[1] * 100).roundToInt()}%",
            brush = Brush.horizontalGradient(
                listOf(
                    Color.White,
                    Color.hsv(hsvState.value[0], 1f, 1f)
                )
            ),
            onValueChange = { updateHsv(onColorChanged, hsvState, selectedColorState, 1, it / 100f) }
        )

        val brightnessLabel = stringResource(R.string.custom_theme_brightness)
        // The strip ends at the current hue and saturation at full brightness, so it is rebuilt
        // whenever either of those sliders changes.
        ColorSliderRow(
            label = brightnessLabel,
            value = (hsvState.value[2] * 100).roundToInt(),
            max = 100,
            valueText = "${(hsvState.value[2] * 100).roundToInt()}%",
            brush = Brush.horizontalGradient(
                listOf(
                    Color.Black,
                    Color.hsv(hsvState.value[0], hsvState.value[1], 1f)
                )
            ),
            onValueChange = { updateHsv(onColorChanged, hsvState, selectedColorState, 2, it / 100f) }
        )
    }
}

/**
 * A copy of the array is written and assigned because the state compares arrays by reference, and
 * changing the old array in place would not trigger recomposition.
 */
fun updateHsv(
    onColorChanged: (Int) -> Unit,
    hsvState: MutableState<FloatArray>,
    selectedColorState: MutableState<Int>,
    index: Int,
    value: Float
) {
    val hsv = hsvState.value.copyOf()
    hsv[index] = value
    hsvState.value = hsv
    // The color is rebuilt from all three components and its alpha masked off, e.g. hue 0,
    // saturation 1, brightness 1 gives 0xFFFF0000, stored as 0xFF0000; it is stored before the
    // caller is told so the LaunchedEffect finds a match when that color comes back as
    // initialColor.
    selectedColorState.value =
        Color.hsv(hsvState.value[0], hsvState.value[1], hsvState.value[2]).toArgb() and 0xFFFFFF
    onColorChanged(selectedColorState.value)
}

/** Focus entering this group lands on [target] first, whichever child it came nearest. */
fun Modifier.focusEntryTarget(target: FocusRequester): Modifier = focusProperties { enter = { target } }
