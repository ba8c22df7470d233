// Only a frame for cases 0, 6, 8, 9, 19-21 and 24 of app.fetch.SharedValueFactory (SharedValueFactory.kt)
// moved aside unchanged: they need names no file of the build declares (see leftout.txt); the class and
// when lines around them are only a frame.
package app.fetch

import app.net.ReceiveWindowCeiling
import app.net.ReceiveWindowGrant
import app.player.ClientBuilder
import app.player.ConfigHolder
import app.player.DataSourceFactories
import app.ixrivo.MetaSerializer
import app.ixrivo.IxrivoEpisodeMutationDtoSerializer
import kotlinx.serialization.internal.ArrayListSerializer

class SharedValueFactory(val caseId: Int) : () -> Any? {
    override fun invoke(): Any? = when (caseId) {
            0 -> {
                // Asks for an 8 MB receive window; it is used only when the granted size
                // exceeds the tuning ceiling, or 16 MB when there is no ceiling.
                val grant = ReceiveWindowGrant()
                val ceiling = ReceiveWindowCeiling()
                // A failed grant counts as 0 bytes. 8388608 is 8 × 1024 × 1024, and 16777216 is
                // twice that.
                val grantedBytes = runCatching {
                    grant(8388608)
                }.getOrElse { 0 }
                val hook: Int? = ceiling()
                val clamped = if (hook != null) grantedBytes > hook else grantedBytes >= 16777216
                // A logging failure is swallowed, so it cannot change the returned size.
                runCatching {
                    android.util.Log.i(
                        "ReceiveWindow",
                        "RECEIVE_WINDOW: requestedKb=8192 grantedKb=${grantedBytes / 1024} " +
                            "tuningMaxKb=${if (hook != null) hook / 1024 else "-"} used=$clamped",
                    )
                }
                if (clamped) 8388608 else 0
            }
            6 -> {
                // The config is read and discarded, and this case always yields true.
                ConfigHolder.config
                true
            }
            8 -> {
                val builder = DataSourceFactories.baseClient().newBuilder()
                // Interceptors copied from the base client are dropped, so only those that
                // configure adds remain. Case 9 keeps the shared client's interceptors.
                builder.interceptors().clear()
                ClientBuilder.configure(builder).build()
            }
            9 -> ClientBuilder.configure(DataSourceFactories.sharedClient.newBuilder()).build()
            19 -> ArrayListSerializer(MetaSerializer)
            20 -> ArrayListSerializer(MetaSerializer)
            21 -> ArrayListSerializer(MetaSerializer)
            24 -> ArrayListSerializer(IxrivoEpisodeMutationDtoSerializer)
        }
}
