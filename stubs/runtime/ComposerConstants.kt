// Stand-in for runtime.ComposerConstants, an invented-package name of Composer.Empty (the empty-slot marker).
package runtime

object ComposerConstants {
    @JvmField val EMPTY: Any = g1.m_2.a
    @JvmField val Empty: Any = g1.m_2.a
    @JvmField val empty: EmptyMarker = g1.m_2.a
    @JvmField val emptySlot: Any = g1.m_2.a
}
