// Stand-in for Compose's leaf layout (a Spacer-like node) under an invented name: places an empty node with its
// modifier in the running composition.
package layout

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl

object BoxHelper {
    @JvmStatic
    fun place(composer: Composer, modifier: Any?) {
        val impl = composer as ComposerImpl
        impl.openNode("layout", modifier)
        impl.closeNode()
    }
}
