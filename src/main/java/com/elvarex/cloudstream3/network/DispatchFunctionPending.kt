// Only a frame for kinds 0-5, 8-25, 28 and the last of com.elvarex.cloudstream3.network.DispatchFunction
// (DispatchFunction.kt) moved aside unchanged: they need names no file of the build holds (see leftout.txt);
// the class, function and when lines around them are only a frame.
package com.elvarex.cloudstream3.network

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

import androidx.compose.ui.platform.LocalContext

import focus.FocusSettings
import focus.FocusTarget

import com.elvarex.cloudstream3.MainAPI
import com.elvarex.cloudstream3.utils.ShortLink
import com.elvarex.nicehttp.formatEntry
import com.sysalin.tv.core.plugin.cloudstream.ExternalExtensionLoader
import com.sysalin.tv.core.plugin.cloudstream.ExternalExtensionRunner
import com.sysalin.tv.core.torrent.parseMagnet
import com.sysalin.tv.data.remote.api.TmdbVideoResult
import com.sysalin.tv.domain.model.secondComponentKey
import com.sysalin.tv.domain.model.thirdComponentKey

import semantics.SemanticsScope
import semantics.SemanticsSetters

import runtime.CompositionState
import runtime.LocalReader

import okhttp3.Request

import java.util.Locale

internal class DispatchFunctionPending(val caseIndex: Int) : (Any?) -> Any? {
    /**
     * Each case casts p1 to the type its body needs, so pairing caseIndex with the wrong argument
     * throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> WebViewResolver.handleRequest(p1 as Request)
        1 -> ShortLink.replaceMatch(p1 as MatchResult)
        2 -> formatEntry(p1 as Map.Entry<*, *>)
        3 -> ExternalExtensionLoader.describeApi(p1 as MainAPI)
        4 -> ExternalExtensionRunner.transformText(p1 as String)
        5 -> parseMagnet(p1 as String)
        8 -> p1 as String
        // Only the empty string is rejected here; whitespace-only strings pass, unlike cases 19
        // and 21.
        9 -> { val str = p1 as String; str.length > 0 }
        10 -> secondComponentKey(p1 as Triple<*, *, *>)
        11 -> thirdComponentKey(p1 as Triple<*, *, *>)
        12 -> {
            val composer = p1 as CompositionState
            // The local context may be null; null is not a ContextWrapper, so the loop stops and
            // the result is null.
            var context = LocalReader.readLocal(composer, LocalContext) as Context?
            // Unwrap context wrappers until the hosting Activity is reached
            while (context is ContextWrapper && context !is Activity) {
                context = context.baseContext
            }
            // Null when the chain ends at a non-wrapper context that is not an Activity.
            context as? Activity
        }
        13 -> { SemanticsSetters.setRole(p1 as SemanticsScope, 0); Unit }
        14 -> Unit
        15 -> { val match = p1 as MatchResult; match.groupValues[1] + ".08." }
        16 -> "hvc1.2.4.L153.B0"
        // Splits on a literal "|": "a|b" gives ["a", "b"], and an empty group gives [""].
        17 -> { val match = p1 as MatchResult; match.groupValues[1].split("|") }
        18 -> p1 as String
        19 -> { val str = p1 as String; !str.isBlank() }
        20 -> p1 as String
        21 -> { val str = p1 as String; !str.isBlank() }
        // A null site becomes "", which never matches.
        22 -> { val trailer = p1 as TmdbVideoResult; (trailer.site ?: "").equals("YouTube", ignoreCase = true) }
        23 -> { val trailer = p1 as TmdbVideoResult; !trailer.key.isNullOrBlank() }
        24 -> {
            val trailer = p1 as TmdbVideoResult
            // Locale.ROOT keeps the lowercasing independent of the device locale; a null type, or
            // one that differs after trimming, yields false.
            val type = trailer.type?.trim()?.lowercase(Locale.ROOT)
            type == "trailer" || type == "teaser"
        }
        25 -> { val trailer = p1 as TmdbVideoResult; trailer.key }
        28 -> { SemanticsSetters.setRole(p1 as SemanticsScope, 0); Unit }
        else -> { (p1 as FocusSettings).setTarget(FocusTarget.CANCEL); Unit }
    }
}
