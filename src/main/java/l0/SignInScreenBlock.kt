package l0

/**
 * Lowered one-argument blocks of the sign-in screen: kinds 22 and 24 draw its backdrop and panel (the stand-in
 * renderer draws nothing, and what they draw is in no file of the tree), kind 23 the terms link's semantics, which
 * set nothing the stand-in lists.
 */
class SignInScreenBlock(private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(receiver: Any?) {}
}
