// Stand-in for de.f_2, the minified JSONTokener of the org.json copy the app bundles; reading is handed to the platform's org.json.
package de

import org.json.JSONException
import org.json.JSONTokener

/** c nextClean ('\u0000' at the end), a back, e nextValue (objects and arrays wrapped), f syntaxError. */
class f_2(text: String, @Suppress("UNUSED_PARAMETER") configuration: Any?) {
    private val tokener = JSONTokener(text)

    fun c(): Char = tokener.nextClean()

    fun a() = tokener.back()

    fun e(): Any? =
        try {
            c_2.wrap(tokener.nextValue())
        } catch (e: JSONException) {
            throw b_2(e.message, e)
        }

    fun f(message: String): b_2 = b_2(message + tokener.toString())
}
