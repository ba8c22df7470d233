// Stand-in for g1.d_2, the type of the empty-slot marker (Composer.Empty).
package g1

class d_2 : runtime.EmptyMarker {
    override fun toString(): String = "Empty"
}
