package mediabrowser

/**
 * The body stays reachable through its property even though toString leaves it out.
 */
class ApiResponse(
    val status: Int,
    val body: String,
    val message: String?
) {
    // The string form leaves out the body and the message.
    override fun toString(): String = "ApiResponse(status=$status)"
}
