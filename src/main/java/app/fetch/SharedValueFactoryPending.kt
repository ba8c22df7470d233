// Only a frame for cases 6, 8, 9, 19-21 and 24 of app.fetch.SharedValueFactory (SharedValueFactory.kt)
// moved aside unchanged: they need names no file of the build declares (see leftout.txt); the class and
// when lines around them are only a frame.
package app.fetch

import app.player.ClientBuilder
import app.player.ConfigHolder
import app.player.DataSourceFactories
import app.ixrivo.MetaSerializer
import app.ixrivo.IxrivoEpisodeMutationDtoSerializer
import kotlinx.serialization.internal.ArrayListSerializer

class SharedValueFactory(val caseId: Int) : () -> Any? {
    override fun invoke(): Any? = when (caseId) {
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
