package playback

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * Hands an [ExternalPlayerInput] to an external player for a result and reads where it stopped:
 * the position and duration under the "position"/"duration" extras (int ms) or the
 * "extra_position"/"extra_duration" ones (long ms), and "end_by" = "user" when the viewer closed it.
 * No position gives no result.
 */
class ExternalPlayerContract : ActivityResultContract<ExternalPlayerInput, ExternalPlayerResult?>() {
    override fun createIntent(context: Context, input: ExternalPlayerInput): Intent =
        MediaPlayerUtils.externalPlayerIntent(
            input.url, input.title, input.headers, input.resumePositionMs,
            input.startFromBeginning, input.subtitles, input.skipSegmentsJson,
        ).putExtra("return_result", true)

    override fun parseResult(resultCode: Int, intent: Intent?): ExternalPlayerResult? {
        val extras = intent?.extras ?: return null
        fun millis(vararg keys: String) = keys.firstNotNullOfOrNull { (extras.get(it) as? Number)?.toLong() }
        val position = millis("position", "extra_position") ?: return null
        return ExternalPlayerResult(position, millis("duration", "extra_duration"), extras.getString("end_by") == "user")
    }
}
