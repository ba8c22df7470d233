package com.sysalin.tv.core.player

/**
 * The Dolby Vision profile 7 bridge over the native library dovi_bridge (app.player.LazyClientFactory
 * 19 loads it): what it finds of a stream, summed up for the player's diagnostics when a stream
 * falls back from the conversion. Where the library is not on the device, the summary says so.
 */
object DoviBridge {
    class Analysis(val summary: String)

    private val loaded: Boolean by lazy { runCatching { System.loadLibrary("dovi_bridge") }.isSuccess }

    @JvmStatic
    private external fun nativeAnalyze(url: String): String?

    fun analyze(url: String): Analysis =
        Analysis(if (loaded) nativeAnalyze(url) ?: "no Dolby Vision layer found" else "dovi_bridge not loaded")
}
