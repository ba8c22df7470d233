package app.util2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import java.util.Properties

/**
 * Shared helpers of the app. Open with a public constructor: app.subtitle.render.FrameRequest and
 * DefaultTaskOptions extend it, while callers reach the helpers statically.
 */
open class AppHelpers {
    companion object {
        /** A media-server title ("srv1:<connection>:<item>"), which the cloud library does not hold. */
        private val arrowDownward = androidx.compose.ui.graphics.vector.ImageVector("arrow_downward")

        /** The move-down arrow of the addon manager's rows. */
        @JvmStatic
        fun arrowDownwardIcon(): androidx.compose.ui.graphics.vector.ImageVector = arrowDownward

        @JvmStatic
        fun isSrv1Transcript(id: String?): Boolean = id?.startsWith("srv1:") == true

        /**
         * The value indexed by [index] in [properties] (its key is the number as text), or null when
         * there is none.
         */
        @JvmStatic
        fun lookupIndexedString(properties: Properties, index: Int): String? = properties.getProperty(index.toString())

        /**
         * A horizontal rule in the lowered form its restart block (IconLambda) calls: a full-width
         * line of [thickness] dp in the packed [color], on the receiver [modifier].
         */
        @JvmStatic
        @Composable
        fun HorizontalRule(modifier: ui.Modifier2, color: Long, thickness: Float, composer: Composer?, changed: Int, defaults: Int) {
            Box((modifier as? Modifier ?: Modifier).fillMaxWidth().height(thickness.dp).background(Color(color.toULong())))
            composer?.endRestartGroup()?.updateScope { c, _ -> IconLambda(thickness, changed, defaults, color, modifier).invoke(c, 1) }
        }
    }
}

/** [AppHelpers.isSrv1Transcript] as the top-level call ReplaceWithRemoteItemsLambda imports. */
fun isSrv1Transcript(id: String?): Boolean = AppHelpers.isSrv1Transcript(id)
