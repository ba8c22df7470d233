/*
 * Moves subtitle focus from the option list to the style rail. invoke does nothing when
 * suppressed. Otherwise it settles which option stays focused, sets styleRailFlag and resolves the
 * style key to target. It then either logs a skip or records the request and bumps
 * focusRequestCount.
 */
package app.player

import android.util.Log
import androidx.compose.runtime.MutableState
import com.sysalin.tv.data.local.SubtitleStyleSettings
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

// Function reference to moveFocusToStyleRail with its captured state.
class SubtitleFocusAction(
	val suppressed: Boolean,
	val options: List<SubtitleOption>,
	val preferredKey: String?,
	val selectedByGroup: MutableState<Map<String, String>>,
	val activeGroup: MutableState<String>,
	val lastOptionId: MutableState<String?>,
	val focusedOptionId: MutableState<String?>,
	val styleRailFlag: MutableState<Boolean>,
	val styleSettings: SubtitleStyleSettings,
	val hdrAvailable: Boolean,
	val styleActions: Map<String, Any?>,
	val requestedStyleKey: MutableState<String>,
	val focusZone: MutableState<SubtitleFocusZone>,
	val focusedStyleKey: MutableState<String>,
	val focusRequestCount: MutableState<Int>,
) : FunctionReferenceImpl(
	0,
	Intrinsics.Kotlin::class.java,
	"moveFocusToStyleRail",
	"SubtitleSelectionOverlay\$moveFocusToStyleRail(ZLjava/util/List;Ljava/lang/String;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Lcom/sysalin/tv/data/local/SubtitleStyleSettings;ZLjava/util/Map;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;)V",
	0,
), Function0<Any?> {

	override fun invoke(): Any? {
		val suppressed = this.suppressed
		if (!suppressed) {
			var optionId: String? = selectedByGroup.value[activeGroup.value]
			val options = this.options
			var knownKey: String? = null
			// Keep the group's selection only if it is still offered, else fall back to the last one, else the first option.
			if (optionId != null && !options.any { it.id == optionId }) {
				optionId = null
			}
			// Example: if the group's saved id "b" is missing from options and lastOptionId "a" is
			// present, the result is "a". If both are absent, the first option's id is used, or
			// null for an empty list.
			if (optionId == null) {
				optionId = lastOptionId.value
				if (optionId != null && !options.any { it.id == optionId }) {
					optionId = null
				}
				if (optionId == null) {
					optionId = options.firstOrNull()?.id
				}
			}
			focusedOptionId.value = optionId
			SubtitleSelectionOverlayKt.setFlag(styleRailFlag, true)
			if (!suppressed) {
				var key = preferredKey
				// The default target is "delay_set", and a null preferredKey also starts from it.
				var target = "delay_set"
				if (key == null) {
					key = "delay_set"
				}
				// Keys the current settings cannot act on are remapped: an outline colour with
				// outline disabled goes to outline_toggle, and an HDR brightness key without HDR
				// goes to opacity_decrease. Any key missing from styleActions leaves target at
				// "delay_set".
				if (key.startsWith("outline_color:") && !styleSettings.outlineEnabled) {
					key = "outline_toggle"
				} else if ((key == "hdr_brightness_decrease" || key == "hdr_brightness_increase") && !hdrAvailable) {
					key = "opacity_decrease"
				}
				if (styleActions.containsKey(key)) {
					knownKey = key
				}
				if (knownKey != null) {
					target = knownKey
				}
				val requested = requestedStyleKey
				// Scheduling is skipped only when the same key is already requested and focused in
				// the STYLE zone. Otherwise the counter rises by one, so its value changes even
				// when target equals the previous request.
				if (requested.value == target && focusZone.value == SubtitleFocusZone.STYLE && focusedStyleKey.value == target) {
					Log.d("SubtitleFocus", "style_focus_skip reason=already_focused source=option_to_style key=" + target)
				} else {
					requested.value = target
					Log.d("SubtitleFocus", "style_focus_schedule source=option_to_style key=" + target)
					val counter = focusRequestCount
					counter.value = counter.value + 1
				}
			}
		}
		return Unit
	}
}
