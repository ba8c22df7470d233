package app.ixrivo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The list an Ixrivo library entry sits in; [apiValue] is its name in the API. */
@Serializable
@SerialName("com.sysalin.tv.data.ixrivo.IxrivoListStatus")
enum class WatchStatus(val apiValue: String) {
    @SerialName("watching") WATCHING("watching"),
    @SerialName("plantowatch") PLAN_TO_WATCH("plantowatch"),
    @SerialName("hold") ON_HOLD("hold"),
    @SerialName("completed") COMPLETED("completed"),
    @SerialName("dropped") DROPPED("dropped"),
}
