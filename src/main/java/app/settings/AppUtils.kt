package app.settings

import androidx.compose.runtime.currentComposer
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

/** Shared helpers of the settings screens and the navigation graph. */
object AppUtils {

    /**
     * Adds a composable destination for [route] with its [arguments] (none when null). [content]
     * is a lowered composable route body: it gets the animation scope, the back-stack entry, the
     * running composer and 0 changed bits.
     */
    @JvmStatic
    fun addNavDestination(
        builder: NavGraphBuilder,
        route: String,
        arguments: List<NamedNavArgument>?,
        content: Function4<*, *, *, *, *>,
    ) {
        @Suppress("UNCHECKED_CAST")
        val body = content as Function4<Any?, Any?, Any?, Any?, Any?>
        builder.composable(route, arguments ?: emptyList()) { entry -> body.invoke(this, entry, currentComposer, 0) }
    }

    /** The key a stream badge's label is indexed under: trimmed, in lower case. */
    @JvmStatic
    fun resolveBadgeLabel(label: String): String = label.trim().lowercase()

    /** Puts this device's sync client id into a backend call's parameters. */
    @JvmStatic
    fun saveClientId(builder: JsonObjectBuilder, clientId: String) {
        builder.put("p_client_id", clientId)
    }
}
