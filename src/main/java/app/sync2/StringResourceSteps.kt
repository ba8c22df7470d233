package app.sync2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp

/**
 * R8-merged composable steps of lowered screens: afterSpacer is a spacer of [height] dp followed by a string resource; inReplaceGroup reads a
 * string resource inside a replace group of [key].
 */
object StringResourceSteps {
    @JvmStatic
    fun afterSpacer(modifier: Modifier, height: Float, composer: Composer, id: Int, composer2: Composer): String {
        Spacer(modifier.height(Dp(height)))
        return stringResource(id)
    }

    @JvmStatic
    fun inReplaceGroup(composer: Composer, key: Int, id: Int, composer2: Composer, isNode: Boolean): String {
        val impl = composer as g1.k0_2
        impl.d0(key)
        val text = stringResource(id)
        impl.p(isNode)
        return text
    }
}
