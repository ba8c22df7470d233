/*
 * Fills a semantics scope for one colour choice: the value 3, the isSelected flag, and a
 * description made of name, a comma and formatHexColor(colorValue).
 */
package app.settings

import com.sysalin.tv.domain.model.formatHexColor
import kotlin.Unit
import kotlin.jvm.functions.Function1

class ColorSemanticsApplier(
    val isSelected: Boolean,
    val name: String,
    val colorValue: Int
) : Function1<e3.d0_2, Unit> {
    override fun invoke(semanticsScope: e3.d0_2) {
        e3.b0_2.g(semanticsScope, 3)
        e3.b0_2.h(semanticsScope, isSelected)
        val hexColor = formatHexColor(colorValue)
        e3.b0_2.e(
            semanticsScope,
            "${name}, ${hexColor}"
        )
    }
}
