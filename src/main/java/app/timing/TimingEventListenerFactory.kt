/*
 * Gives each OkHttp call its own timing listener, sharing one session and endpoint label.
 */
package app.timing

import okhttp3.Call
import okhttp3.EventListener

class TimingEventListenerFactory(
    private val session: AuthResponseListener,
    private val endpoint: String,
) : EventListener.Factory {
    override fun create(call: Call): EventListener = TimingEventListener(session, endpoint)
}
