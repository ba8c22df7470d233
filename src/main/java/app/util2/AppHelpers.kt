package app.util2

import java.util.Properties

/**
 * Shared helpers of the app. Open with a public constructor: app.subtitle.render.FrameRequest and
 * DefaultTaskOptions extend it, while callers reach the helpers statically.
 */
open class AppHelpers {
    companion object {
        /** A media-server title ("srv1:<connection>:<item>"), which the cloud library does not hold. */
        @JvmStatic
        fun isSrv1Transcript(id: String?): Boolean = id?.startsWith("srv1:") == true

        /**
         * The value indexed by [index] in [properties] (its key is the number as text), or null when
         * there is none.
         */
        @JvmStatic
        fun lookupIndexedString(properties: Properties, index: Int): String? = properties.getProperty(index.toString())
    }
}
