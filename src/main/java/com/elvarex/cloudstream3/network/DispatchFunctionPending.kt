// Only a frame for kinds 0-5, 10-12 and the last of com.elvarex.cloudstream3.network.DispatchFunction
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
import com.sysalin.tv.domain.model.secondComponentKey
import com.sysalin.tv.domain.model.thirdComponentKey

import runtime.CompositionState
import runtime.LocalReader

import okhttp3.Request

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
        else -> { (p1 as FocusSettings).setTarget(FocusTarget.CANCEL); Unit }
    }
}
