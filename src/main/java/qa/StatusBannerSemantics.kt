package qa

/** A lowered semantics block (kind 17: the sign-in screen's status banner), which sets nothing the stand-in lists. */
class StatusBannerSemantics(private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(receiver: Any?) {}
}
