package app.player

import androidx.lifecycle.SavedStateHandle
import java.net.URLDecoder

/**
 * A free-text route argument, percent-decoded ("+" becomes a space); an absent or empty argument
 * is null, and text that doesn't decode (a stray "%") is kept as it came.
 */
fun SavedStateHandle.decodedArg(key: String): String? {
    val raw = get<String>(key)?.takeIf { it.isNotEmpty() } ?: return null
    return runCatching { URLDecoder.decode(raw, "UTF-8") }.getOrElse { raw }
}
