/*
 * A failed AddonResult holding a message and an optional numeric code.
 */
package app.fetch

data class ErrorResult(val message: String, val code: Int?) : AddonResult<Nothing>() {
    override fun toString(): String = "Error(message=$message, code=$code)"
}
