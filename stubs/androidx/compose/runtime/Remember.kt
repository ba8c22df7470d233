// Stand-in for androidx.compose.runtime's remember: the value stays in its call site's slot until a key changes.
package androidx.compose.runtime

@Composable
fun <T> remember(calculation: () -> T): T = rememberKeyed(emptyArray(), calculation)

@Composable
fun <T> remember(key1: Any?, calculation: () -> T): T = rememberKeyed(arrayOf(key1), calculation)

@Composable
fun <T> remember(key1: Any?, key2: Any?, calculation: () -> T): T = rememberKeyed(arrayOf(key1, key2), calculation)

@Composable
fun <T> remember(key1: Any?, key2: Any?, key3: Any?, calculation: () -> T): T =
    rememberKeyed(arrayOf(key1, key2, key3), calculation)

@Composable
fun <T> remember(vararg keys: Any?, calculation: () -> T): T = rememberKeyed(keys, calculation)

private fun <T> rememberKeyed(keys: Array<out Any?>, calculation: () -> T): T {
    // With no current composer, calculation runs anew on each call and nothing is kept.
    val composer = ComposerImpl.current ?: return calculation()
    return composer.cache(keys, calculation)
}
