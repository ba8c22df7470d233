/*
 * Bundles many one-argument callbacks into one class, chosen by kind, each using the captured
 * string value. Most kinds fill a semantics scope with a content description, a role or a selected
 * flag. Kind 3 configures a navigation pop, kind 8 adds an HTTP header, and kind 14 and every
 * unlisted kind return an edited copy of a LibraryEditorState. The argument must have the type its
 * kind expects, or the cast throws.
 */
package app.ui2

import app.library2.LibraryEditorState
import io.ktor.client.plugins.DefaultRequest
import io.ktor.http.HttpHeaders
import navigation.NavOptionsBuilder
import app.navigation.NavActionBuilder
import semantics.SemanticsScope
import semantics.SemanticsSetters

class SemanticsConfigAction(
    val value: String,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        // Only kind 14 and the fallback return a value; every other branch ends in the final
        // return of Unit.
        when (kind) {
            // Kinds 0 to 2 set the same role and description; kind 2 just sets them in the reverse
            // order.
            0 -> {
                val semantics = p0 as SemanticsScope
                SemanticsSetters.setRole(semantics, 0)
                SemanticsSetters.setContentDescription(semantics, value)
            }
            1 -> {
                val semantics = p0 as SemanticsScope
                SemanticsSetters.setRole(semantics, 0)
                SemanticsSetters.setContentDescription(semantics, value)
            }
            2 -> {
                val semantics = p0 as SemanticsScope
                SemanticsSetters.setContentDescription(semantics, value)
                SemanticsSetters.setRole(semantics, 0)
            }
            3 -> {
                val navigation = p0 as NavOptionsBuilder
                // Pops back to the destination named by value, with options from
                // NavActionBuilder(27).
                navigation.popUpTo(value, NavActionBuilder(27))
            }
            4 -> {
                val semantics = p0 as SemanticsScope
                SemanticsSetters.setContentDescription(semantics, value)
            }
            5 -> {
                // Kinds 5 to 7 mark their option selected only when value equals its name exactly.
                // A single value therefore selects at most one of none, emoji and image.
                val semantics = p0 as SemanticsScope
                SemanticsSetters.setRole(semantics, 3)
                SemanticsSetters.setSelected(semantics, value == "none")
            }
            6 -> {
                val semantics = p0 as SemanticsScope
                SemanticsSetters.setRole(semantics, 3)
                SemanticsSetters.setSelected(semantics, value == "emoji")
            }
            7 -> {
                val semantics = p0 as SemanticsScope
                SemanticsSetters.setRole(semantics, 3)
                SemanticsSetters.setSelected(semantics, value == "image")
            }
            8 -> {
                val http = p0 as DefaultRequest.DefaultRequestBuilder
                // append adds this User-Agent alongside any already present instead of replacing
                // it.
                http.headers.append(HttpHeaders.UserAgent, value)
            }
            9 -> {
                val semantics = p0 as SemanticsScope
                SemanticsSetters.setContentDescription(semantics, value)
            }
            10 -> {
                val semantics = p0 as SemanticsScope
                SemanticsSetters.setContentDescription(semantics, value)
            }
            11 -> {
                val semantics = p0 as SemanticsScope
                SemanticsSetters.setContentDescription(semantics, value)
            }
            12 -> {
                val semantics = p0 as SemanticsScope
                SemanticsSetters.setContentDescription(semantics, value)
            }
            13 -> {
                val semantics = p0 as SemanticsScope
                SemanticsSetters.setContentDescription(semantics, value)
            }
            14 -> {
                val state = p0 as LibraryEditorState
                return state.copy(name = value)
            }
            else -> {
                // Every kind not listed, including negative values and values above 14, edits the
                // description.
                val state = p0 as LibraryEditorState
                return state.copy(description = value)
            }
        }
        return Unit
    }
}
