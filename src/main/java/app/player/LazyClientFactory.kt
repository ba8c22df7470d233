/*
 * Returns one value per integer id, such as a TLS context, two HTTP clients, theme defaults, a
 * random number or the result of loading a native library, and builds it anew on every call. The
 * two clients share dispatcher limits, DNS, socket factory, call tracing and 15-second timeouts;
 * id 2 installs the app's TLS socket factory and hostname verifier, while id 3 keeps default TLS
 * behind SslRetryInterceptor.
 */
package app.player

import android.util.Log
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp
import app.fetch.BufferedSocketFactory
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import kotlin.random.Random
import network.AppDns
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Protocol

class LazyClientFactory(val id: Int) : () -> Any? {
    override fun invoke(): Any? = when (id) {
        1 -> {
            // Server certificates are judged by the DataSourceFactories.defaults trust manager.
            val e = SSLContext.getInstance("TLS")
            val manager = DataSourceFactories.defaults
            e.init(null, arrayOf<TrustManager>(manager), SecureRandom())
            e
        }
        2 -> {
            // Allows 32 concurrent requests per host instead of OkHttp's default of 5; the total
            // of 64 matches the default.
            val dispatcher = Dispatcher().apply {
                maxRequests = 64
                maxRequestsPerHost = 32
            }
            // Building throws ClassCastException unless primaryInstance.value holds an SSLContext;
            // offering only HTTP/1.1 rules out HTTP/2.
            OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .dns(AppDns(1))
                .socketFactory(BufferedSocketFactory.instance)
                .eventListenerFactory(CallTracingListenerFactory)
                .sslSocketFactory((DataSourceFactories.primaryInstance.value as SSLContext).socketFactory, DataSourceFactories.defaults)
                .hostnameVerifier(DataSourceFactories.state)
                .protocols(listOf(Protocol.HTTP_1_1))
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .build()
        }
        3 -> {
            val dispatcher = Dispatcher().apply {
                maxRequests = 64
                maxRequestsPerHost = 32
            }
            // No custom TLS setup here; SslRetryInterceptor resends requests that fail with
            // SSLException.
            OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .dns(AppDns(1))
                .socketFactory(BufferedSocketFactory.instance)
                .eventListenerFactory(CallTracingListenerFactory)
                .protocols(listOf(Protocol.HTTP_1_1))
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .addInterceptor(SslRetryInterceptor())
                .build()
        }
        4 -> true
        5 -> mutableStateOf<Any?>(null)
        // The bound is exclusive, so the result lies in 0..1000.
        6 -> Random.nextLong(1001)
        10 -> null
        11 -> null
        12 -> lightColorScheme()
        13 -> true
        14 -> true
        15 -> 48.dp
        17 -> 0.dp
        // Any Throwable from loading, such as UnsatisfiedLinkError, is logged and turned into
        // false rather than rethrown.
        19 -> try {
            System.loadLibrary("dovi_bridge")
            Log.i("DoviBridge", "Loaded native library: dovi_bridge")
            true
        } catch (t: Throwable) {
            Log.w("DoviBridge", "Failed to load native library dovi_bridge: " + t.message)
            false
        }
        21 -> null
        // Ids 0, 7, 8, 9, 16, 18, 20, 22, 23, 24, 25, 26, 27, 28 and the last stand in left-out LazyClientFactoryPending.kt: they need names that are not in the build.
        else -> TODO("LazyClientFactory id $id: see LazyClientFactoryPending.kt")
    }
}
