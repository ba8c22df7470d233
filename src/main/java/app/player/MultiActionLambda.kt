/*
 * Dispatches on kind to one of many unrelated one-argument actions, with text as the shared second
 * input. Some kinds set semantics (content description with or without a role) or tag a subtitle
 * view. Others are predicates over subtitle candidates, collections or plugin repositories. Kind 2
 * rewrites a regex match, and the rest forward text and the value to engine, auth or network
 * helpers.
 */
package app.player

import androidx.media3.ui.SubtitleView
import com.elvarex.cloudstream3.utils.M3u8Helper2
import com.sysalin.engine.SysalinEngine
import com.sysalin.tv.domain.model.PluginRepository
import episodes.isNextEpisodeId
import io.github.jan.supabase.auth.AuthImpl
import json.JsonParamsBuilder
import semantics.SemanticsScope
import semantics.setContentDescription
import semantics.setRole
import app.subtitle.AutoSyncSubtitleCandidate
import subtitles.matchesLanguageCode

class MultiActionLambda(
    val text: String?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            (value as SubtitleView).setTag(com.sysalin.tv.R.id.player_view_sidecar_generation_tag, text)
            Unit
        }
        13 -> {
            val scope = value as SemanticsScope
            scope.setContentDescription(text)
            // Kinds 13, 17 and 18 set the same description; they differ only in the role value
            // passed.
            scope.setRole(5)
            Unit
        }
        17, 18 -> {
            val scope = value as SemanticsScope
            scope.setContentDescription(text)
            scope.setRole(0)
            Unit
        }
        2 -> {
            val match = value as MatchResult
            // Takes the text after the match's last character, so text must be the string the
            // match came from.
            val after = text!!.substring(match.range.last + 1)
            // Whether nothing but whitespace follows the match on its line
            val restOfLineBlank = after.u0('\n').isBlank()
            val inner = match.groupValues[2]
            // When keepWhole is true the whole match is kept, otherwise only group 1. For example,
            // inner "123" has no letters and keeps the whole match, while inner "ABC" has no
            // lowercase letter and drops to group 1. Inner text for which n0("[") holds always
            // drops to group 1.
            val keepWhole = if (inner.n0("[")) {
                false
            } else if (inner.none { character -> character.isLetter() }) {
                true
            } else if (inner.none { character -> character.isLowerCase() }) {
                false
            } else if (restOfLineBlank) {
                true
            } else {
                // A split limit of 0 places no cap on the number of tokens.
                val tokens = AppHelpers.wordSeparator.split(inner.trim(), 0)
                // Four or more tokens, or any token whose z() is lowercase, keeps the whole match.
                tokens.size > 3 ||
                    tokens.any { token -> token.z().isLowerCase() }
            }
            // If group 1 did not take part in the match, the result is an empty string.
            if (keepWhole) match.value else match.groups[1]?.value ?: ""
        }
        3, 5 -> {
            (value as AutoSyncSubtitleCandidate).url.isNotBlank() &&
                value.url != text
        }
        4, 6 -> {
            val candidate = value as AutoSyncSubtitleCandidate
            // A null or blank text accepts every candidate; otherwise the candidate's language
            // must match text as a code.
            text == null ||
                text.isBlank() ||
                candidate.language.matchesLanguageCode(text)
        }
        7 -> {
            M3u8Helper2.a(text, value as MatchResult)
        }
        8 -> {
            SysalinEngine.applyToHandle(value as Long, text)
        }
        9 -> {
            SysalinEngine.callOnHandle(value as Long, text)
        }
        10 -> {
            SysalinEngine.sendToHandle(value as Long, text)
        }
        11 -> {
            (value as com.sysalin.tv.domain.model.Collection).id == text
        }
        12 -> {
            (value as PluginRepository).id == text
        }
        19 -> {
            isNextEpisodeId(value as String, text)
        }
        20 -> {
            AuthImpl.i(text, value as JsonParamsBuilder)
        }
        21 -> {
            AuthImpl.k(text, value as JsonParamsBuilder)
        }
        22 -> {
            AuthImpl.g(text, value as JsonParamsBuilder)
        }
        23 -> {
            io.github.jan.supabase.auth.a(text, value as String)
        }
        24 -> {
            io.github.jan.supabase.auth.a(text, value as JsonParamsBuilder)
        }
        25 -> {
            io.github.jan.supabase.network.a(text, value as String)
        }
        else -> {
            (value as SemanticsScope).setContentDescription(text)
            Unit
        }
    }
}
