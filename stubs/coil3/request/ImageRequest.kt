// Stand-in for coil3.request.ImageRequest (Coil 3): what to load and how; kept, not fetched.
package coil3.request

import android.content.Context

class ImageRequest private constructor(val context: Context, val data: Any?, val crossfade: Boolean) {
    class Builder(private val context: Context) {
        private var data: Any? = null
        internal var crossfade: Boolean = false

        fun data(data: Any?): Builder = apply { this.data = data }

        fun build(): ImageRequest = ImageRequest(context, data, crossfade)
    }
}
