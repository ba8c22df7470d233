// Stand-in for androidx.media3.common.util.Log: media3's logging facade, handing on to android.util.Log.
package androidx.media3.common.util

object Log {
    @JvmStatic
    fun w(tag: String, message: String) {
        android.util.Log.w(tag, message)
    }
}
