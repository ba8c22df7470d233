package server

import androidx.compose.runtime.Composer
import androidx.tv.material3.Text
import com.sysalin.tv.domain.model.ServerConfiguration

/** The card of a server configuration: its backend address. */
object ServerConfigViews {
    @JvmStatic
    fun ConfigurationCard(configuration: ServerConfiguration, composer: Composer, changed: Int) {
        Text(configuration.backendUrl)
    }
}
