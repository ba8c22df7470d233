/*
 * Packs two composable bodies behind one three-argument function. The secondary constructors fix
 * kind and store their arguments in shared untyped fields whose meaning depends on kind. invoke
 * takes a per-kind first argument, a Composer and an integer of change flags, and uses those flags
 * with the SlotComposer to decide whether to run. If it runs, it casts the fields back and calls
 * DecorationBox or PlayerSettingsContent; otherwise it calls skipToGroupEnd, and it returns Unit
 * either way.
 */
package app.ui.compose

import androidx.compose.runtime.Composer
import app.callbacks.CardScope
import app.composable.ComposableLambdas
import app.graphics.ColorScheme
import app.ime.TextStyleHolder
import app.interaction.MutableInteractionSource
import app.runtime.SlotComposer
import app.settings.SettingsSectionState
import app.settings.SettingsSections
import app.settings.SettingsUiState
import com.sysalin.tv.data.local.PlayerSettings

/**
 * Composable content holder with two variants:
 * [kind] 0 draws a text field decoration box, any other value draws the player settings section body.
 */
class SettingsSectionContent private constructor(
    @JvmField val kind: Int,
    @JvmField val header: Any,
    @JvmField val prefs: Any,
    @JvmField val source: Any,
    @JvmField val enabled: Boolean,
    @JvmField val editable: Boolean,
    @JvmField val onToggle: Function<*>,
    @JvmField val onChange: Function<*>,
    @JvmField val onClick: Any,
    @JvmField val onLongClick: Any,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Builds the kind 1 variant. invoke's else branch casts each field back to exactly these
     * types, so the argument order must match that layout.
     */
    constructor(
        header: SettingsUiState,
        prefs: PlayerSettings,
        source: SettingsSectionState,
        enabled: Boolean,
        editable: Boolean,
        onToggle: Function1<*, *>,
        onChange: Function1<*, *>,
        onClick: Function0<*>,
        onLongClick: Function0<*>,
    ) : this(1, header, prefs, source, enabled, editable, onToggle, onChange, onClick, onLongClick)

    /**
     * Builds the kind 0 variant. The text goes into header, the text style into prefs, and the
     * AnimationParams and ColorScheme into onClick and onLongClick, which the kind 0 branch reads
     * back in that layout.
     */
    constructor(
        header: String,
        enabled: Boolean,
        editable: Boolean,
        prefs: TextStyleHolder,
        source: MutableInteractionSource,
        onToggle: Function2<*, *, *>,
        onChange: Function2<*, *, *>,
        onClick: AnimationParams,
        onLongClick: ColorScheme,
    ) : this(0, header, prefs, source, enabled, editable, onToggle, onChange, onClick, onLongClick)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (kind) {
            0 -> {
                val innerTextField = p1 as Function2<*, *, *>
                val composer = p2 as Composer
                var changed = (p3 as Number).toInt()
                // Record whether the inner text field changed when the caller left it undecided.
                if ((changed and 6) == 0) {
                    // Adds 4 when the composer reports innerTextField as changed and 2 when it
                    // does not, so an incoming 0 with an unchanged lambda becomes 2.
                    changed = changed or if ((composer as SlotComposer).changed(innerTextField)) 4 else 2
                }
                // Runs unless exactly 18 remains after masking with 0x13. For example, changed 2
                // gives 2, so shouldRun is true, while changed 18 gives 18, so shouldRun is false.
                val shouldRun = (changed and 0x13) != 18
                val flags = changed and 1
                val slotComposer = composer as SlotComposer
                if (slotComposer.shouldExecute(flags, shouldRun)) {
                    val text = header as String
                    val textStyle = prefs as TextStyleHolder
                    val interactionSource = source as MutableInteractionSource
                    val leading = onToggle as Function2<*, *, *>
                    val trailing = onChange as Function2<*, *, *>
                    val colors = onClick as AnimationParams
                    val shape = onLongClick as ColorScheme
                    val container = ComposableLambdas.rememberLambda(
                        -656940872,
                        DecorationContainer(enabled, interactionSource, colors, shape),
                        composer,
                    )
                    // The last argument shifts the change bits up three places and keeps only
                    // 0x70, so 4 becomes 32 and 2 becomes 16. The null fills the slot between
                    // colors and container.
                    GetMappingState.DecorationBox(
                        text,
                        innerTextField,
                        enabled,
                        editable,
                        textStyle,
                        interactionSource,
                        leading,
                        trailing,
                        colors,
                        null,
                        container,
                        composer,
                        (changed shl 3) and 0x70,
                    )
                } else {
                    slotComposer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                val scope = p1 as CardScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Here the mask is 0x11 and the skip value is 16, so changed 0 or 17 leaves
                // shouldRun true and changed 16 makes it false.
                val shouldRun = (changed and 0x11) != 16
                val flags = changed and 1
                val slotComposer = composer as SlotComposer
                if (slotComposer.shouldExecute(flags, shouldRun)) {
                    val uiState = header as SettingsUiState
                    val playerSettings = prefs as PlayerSettings
                    val sectionState = source as SettingsSectionState
                    val toggle = onToggle as Function1<*, *>
                    val change = onChange as Function1<*, *>
                    val click = onClick as Function0<*>
                    val longClick = onLongClick as Function0<*>
                    // Each field passes through after its cast, and a fixed 0 is passed as the
                    // change flags instead of the changed value.
                    SettingsSections.PlayerSettingsContent(
                        uiState,
                        playerSettings,
                        sectionState,
                        enabled,
                        editable,
                        toggle,
                        change,
                        click,
                        longClick,
                        composer,
                        0,
                    )
                } else {
                    slotComposer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
