// Stand-in for ui.shapes.CardButton, an invented-package name of the lowered tv-material3 Button and Card calls (the
// Button form is y5.h1_2.a; the Card form takes onLongClick, shape, colors, scale, border, glow and an interaction
// source): a node pressed through onClick.
package ui.shapes

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.tv.material3.SurfaceStyle

@Suppress("UNCHECKED_CAST")
object CardButton {
    @JvmStatic
    fun render(
        onClick: Function0<*>, modifier: Any?, enabled: Boolean, scale: Any?, shape: Any?, colors: Any?, border: Any?,
        contentPadding: Any?, content: Any, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = y5.h1_2.a(onClick, modifier as? Modifier, enabled, scale, shape, colors, border, contentPadding, content, composer,
        changed, changed1, defaults)

    @JvmStatic
    fun clickableButton(
        onClick: Function0<*>, modifier: Any?, enabled: Boolean, scale: Any?, shape: Any?, colors: Any?, border: Any?,
        contentPadding: Any?, content: Any, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = render(onClick, modifier, enabled, scale, shape, colors, border, contentPadding, content, composer, changed, changed1, defaults)

    /**
     * Despite its name, card takes the Button form's parameters and draws through render, so it
     * draws the Button call, not a Card.
     */
    @JvmStatic
    fun card(
        onClick: Function0<*>, modifier: Any?, enabled: Boolean, scale: Any?, shape: Any?, colors: Any?, border: Any?,
        contentPadding: Any?, content: Any, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = render(onClick, modifier, enabled, scale, shape, colors, border, contentPadding, content, composer, changed, changed1, defaults)

    @JvmStatic
    fun clickableCard(
        onClick: Function0<*>, modifier: Any?, onLongClick: Function0<*>?, shape: Any?, colors: Any?, scale: Any?,
        border: Any?, glow: Any?, interactionSource: Any?, content: Any, composer: Composer, changed: Int, defaults: Int,
    ) {
        // The changed and defaults arguments are ignored here, whereas lowered Compose code uses
        // the defaults mask to fill in default arguments. Each style is passed as cast, so a value
        // of another type becomes null, and a modifier that is not a Modifier becomes the empty
        // one.
        androidx.tv.material3.Card(
            onClick = { onClick.invoke() },
            modifier = modifier as? Modifier ?: Modifier,
            onLongClick = onLongClick?.let { { it.invoke() } },
            shape = shape as? SurfaceStyle,
            colors = colors as? SurfaceStyle,
            scale = scale as? SurfaceStyle,
            border = border as? SurfaceStyle,
            glow = glow as? SurfaceStyle,
            interactionSource = interactionSource,
        ) {
            // A composable lambda wrapper answers to several arities, which a cast to Function3 refuses.
            if (content is q1.t_2) content.invoke(this, composer, 0)
            else (content as Function3<Any?, Any?, Any?, Any?>).invoke(this, composer, 0)
        }
    }

    @JvmStatic
    fun button(
        onClick: Function0<*>, modifier: Any?, onLongClick: Function0<*>?, shape: Any?, colors: Any?, scale: Any?,
        border: Any?, glow: Any?, interactionSource: Any?, content: Any, composer: Composer, changed: Int, defaults: Int,
    ) = clickableCard(onClick, modifier, onLongClick, shape, colors, scale, border, glow, interactionSource, content, composer,
        changed, defaults)
}

/** The Button form called by the name alone. */
fun CardButton(
    onClick: Function0<*>, modifier: Any?, enabled: Boolean, scale: Any?, shape: Any?, colors: Any?, border: Any?,
    contentPadding: Any?, content: Any, composer: Composer, changed: Int, changed1: Int, defaults: Int,
) = CardButton.render(onClick, modifier, enabled, scale, shape, colors, border, contentPadding, content, composer, changed,
    changed1, defaults)
