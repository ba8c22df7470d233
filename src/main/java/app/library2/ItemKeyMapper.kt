/*
 * Turns arg into a key chosen by kind. Kind 1 joins a LibraryEntry's type and id, kind 8 returns a
 * WelveLixItem's key, kind 14 returns a WelveLixFile's idOrName, and kinds outside 0 to 18
 * capitalise a String. Kinds 0, 2 to 7, 9 to 13 and 15 to 18 ignore arg and return g0.c_2 of
 * d7.a_2.G(g0.w_2.b).
 */
package app.library2

import app.welvelix.WelveLixFile
import app.welvelix.WelveLixItem
import com.sysalin.tv.domain.model.LibraryEntry

import java.util.Locale

class ItemKeyMapper(val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        when (this.kind) {
            0 -> {
                val key = d7.a_2.G(g0.w_2.b)
                return g0.c_2(key)
            }
            1 -> {
                val entry = arg as LibraryEntry
                // An entry with type MOVIE and id 7 yields "MOVIE:7".
                return "${entry.type}:${entry.id}"
            }
            2, 3, 4, 5, 6, 7 -> {
                val key = d7.a_2.G(g0.w_2.b)
                return g0.c_2(key)
            }
            8 -> {
                val item = arg as WelveLixItem
                return item.key
            }
            9, 10, 11, 12, 13 -> {
                val key = d7.a_2.G(g0.w_2.b)
                return g0.c_2(key)
            }
            14 -> {
                val file = arg as WelveLixFile
                return file.idOrName
            }
            15, 16, 17, 18 -> {
                val key = d7.a_2.G(g0.w_2.b)
                return g0.c_2(key)
            }
            else -> {
                var token = arg as String
                // An empty string is returned as is, since token[0] would throw on it.
                if (token.length > 0) {
                    val builder = StringBuilder()
                    val charAt = token[0]
                    val head: String
                    // Only a lowercase first char is titlecased, using Locale.ROOT. "abc" becomes
                    // "Abc", while "Abc" and "1ab" come back unchanged.
                    if (java.lang.Character.isLowerCase(charAt)) {
                        val locale = Locale.ROOT
                        head = charAt.titlecase(locale)
                    } else {
                        head = charAt.toString()
                    }
                    builder.append(head)
                    builder.append(token.substring(1))
                    token = builder.toString()
                }
                return token
            }
        }
    }
}
