// Stand-in for androidx.navigation.NavDestination: a route pattern such as "detail/{id}?tab={tab}" and its arguments.
package androidx.navigation

import android.os.Bundle

/**
 * The id here is the hash of the bare route; the library hashes the route with its deep-link
 * prefix added in front, so these ids differ from real ones.
 */
open class NavDestination(val route: String?) {
    var parent: NavGraph? = null
    val id: Int get() = route.hashCode()
    val arguments = LinkedHashMap<String, NavArgument>()

    private val pathPart: String get() = route.orEmpty().substringBefore('?')
    private val queryNames: List<String>
        get() = route.orEmpty().substringAfter('?', "").split('&').filter { it.isNotEmpty() }.map { it.substringBefore('=') }

    /** The arguments [target] carries when it matches this route, else null. */
    fun match(target: String): Bundle? {
        val names = ArrayList<String>()
        val pattern = StringBuilder()
        var last = 0
        for (m in Regex("\\{([^}]+)\\}").findAll(pathPart)) {
            pattern.append(Regex.escape(pathPart.substring(last, m.range.first))).append("([^/]+?)")
            names.add(m.groupValues[1])
            last = m.range.last + 1
        }
        if (last < pathPart.length) pattern.append(Regex.escape(pathPart.substring(last)))
        val regex = Regex(pattern.toString())
        val path = target.substringBefore('?')
        val m = regex.matchEntire(path) ?: return null
        val bundle = Bundle()
        names.forEachIndexed { i, name -> put(bundle, name, Uri.decode(m.groupValues[i + 1])) }
        val query = target.substringAfter('?', "")
        val given = query.split('&').filter { it.isNotEmpty() }.associate { it.substringBefore('=') to Uri.decode(it.substringAfter('=', "")) }
        for (name in queryNames) {
            val value = given[name]
            if (value != null) put(bundle, name, value) else arguments[name]?.defaultValue?.let { putValue(bundle, name, it) }
        }
        return bundle
    }

    private fun put(bundle: Bundle, name: String, raw: String) {
        val type = arguments[name]?.type ?: NavType.StringType
        if (raw == "null" && arguments[name]?.isNullable == true) {
            bundle.putString(name, null)
            return
        }
        putValue(bundle, name, type.parseValue(raw))
    }

    private fun putValue(bundle: Bundle, name: String, value: Any?) {
        when (value) {
            is Int -> bundle.putInt(name, value)
            is Long -> bundle.putLong(name, value)
            is Float -> bundle.putFloat(name, value)
            is Boolean -> bundle.putBoolean(name, value)
            else -> bundle.putString(name, value?.toString())
        }
    }

    private object Uri {
        fun decode(s: String): String = android.net.Uri.decode(s)
    }
}
