/*
 * Pairs a loader function with a name and an active flag.
 */
package app.sync5

class NamedLoader(
    val active: Boolean,
    val name: String,
    loader: Function1<*, *>,
) {
    val loader: Function1<*, *> = loader
}
