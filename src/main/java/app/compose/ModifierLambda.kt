/*
 * Composable body that ignores its Modifier2 argument and, unless the composer can skip, passes
 * the modifier captured at construction to BoxComposables.BoxModifierExtract.
 */
package app.compose

import androidx.compose.runtime.Composer
import layout.BoxComposables
import runtime.ComposerImpl
import ui.Modifier2
import kotlin.jvm.functions.Function3

class ModifierLambda(@JvmField val modifier: Modifier2, @JvmField val kind: Int): Function3<Modifier2, Composer, Int, Unit> {
    override fun invoke(it: Modifier2, composer: Composer, changed: Int) {
        // Both kind branches run the same check and the same call, so kind never changes the
        // outcome.
        when(kind){
            // Skipping needs bit 16 set and the bit worth 1 clear: changed=16 can skip, while 17
            // always draws.
            0 -> if ((changed and 0x11) == 16 && (composer as ComposerImpl).isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                BoxComposables.BoxModifierExtract(modifier, composer, 0)
            }
            else -> if ((changed and 0x11) == 16 && (composer as ComposerImpl).isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                BoxComposables.BoxModifierExtract(modifier, composer, 0)
            }
        }
    }
}
