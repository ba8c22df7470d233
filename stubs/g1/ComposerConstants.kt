// Stand-in for g1.ComposerConstants, an invented name of Composer.Empty (the empty-slot marker).
package g1

object ComposerConstants {
    @JvmField
    val EMPTY: Any = m_2.a
    /** EMPTY, as app.navigation.ComposableRouteContent names it. */
    @JvmField
    val Empty: Any = m_2.a
}
