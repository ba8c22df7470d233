/*
 * Turns each value a flow emits into a short toast on the given context. Mode 0 reads values as
 * party events and maps each to a localized string, some filled with a member name or media title;
 * other modes show the value as ready text.
 */
package app.dispatch

import android.content.Context
import android.widget.Toast
import com.sysalin.tv.R
import kotlinx.coroutines.flow.FlowCollector
import party.MediaChanged
import party.MemberJoined
import party.MemberLeft
import party.PartyControlSetting
import party.PartyEnded
import party.PartyEvent
import party.PartyRemoved

// Mode 0 shows a toast per party event; any other mode shows the emitted string as is.
class ToastCollector(private val context: Context, private val mode: Int) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            when (mode) {
                0 -> {
                    // party event toasts
                    val event = value as PartyEvent
                    // This when is used as a value, so it must cover every PartyEvent subtype; a
                    // new subtype will not compile until it gets a message here.
                    val text = when (event) {
                        is MemberJoined -> context.getString(R.string.party_member_joined, event.name)
                        is MemberLeft -> context.getString(R.string.party_member_left, event.name)
                        PartyRemoved -> context.getString(R.string.party_removed)
                        PartyEnded -> context.getString(R.string.party_ended)
                        is MediaChanged -> context.getString(R.string.party_media_changed, event.media.title)
                        is PartyControlSetting -> context.getString(
                            if (event.hostOnly) R.string.party_control_host_only else R.string.party_control_everyone
                        )
                    }
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
                }
                else -> {
                    // A null or non-String value makes this cast throw.
                    Toast.makeText(context, value as String, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
