/*
 * Records a self-test's pass flag, reason, and input and output byte counts.
 */
package playback

data class SelfTestResult(
    val passed: Boolean,
    val reason: String,
    val inputBytes: Int,
    val outputBytes: Int,
)
