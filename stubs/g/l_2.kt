// Stand-in for g.l_2, the minified androidx.activity.result.IntentSenderRequest (activity, not served): the
// IntentSender to launch with its fill-in Intent and flag mask and values.
package g

import android.content.Intent
import android.content.IntentSender

class l_2(val intentSender: IntentSender, val fillInIntent: Intent?, val flagsMask: Int, val flagsValues: Int)
