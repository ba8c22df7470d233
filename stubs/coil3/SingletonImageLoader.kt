// Stand-in for coil3.SingletonImageLoader (Coil 3): the process's image loader, built once by the application when it is
// a SingletonImageLoader.Factory (else a default loader) and handed to every later get of that application.
package coil3

import android.content.Context

object SingletonImageLoader {
    fun interface Factory {
        fun newImageLoader(context: Context): ImageLoader
    }

    private var owner: Context? = null
    private var loader: ImageLoader? = null

    @JvmStatic
    fun get(context: Context): ImageLoader = synchronized(this) {
        val app = context.applicationContext
        loader?.takeIf { owner === app }
            ?: ((app as? Factory)?.newImageLoader(app) ?: ImageLoader.Builder(app).build()).also {
                owner = app
                loader = it
            }
    }
}
