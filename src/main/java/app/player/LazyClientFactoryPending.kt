// Only a frame for ids 0, 7, 8, 9, 16, 18, 20, 22, 23, 24, 25, 26, 27, 28 and the last of app.player.LazyClientFactory (LazyClientFactory.kt) moved aside
// unchanged: they need names that are not in the build (see leftout.txt); the function and when lines are only a frame.
package app.player

import android.util.Log
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp
import app.fetch.NoDelaySocketFactory
import network.AppDns
import app.ixrivo.IxrivoPlaybackSessionSerializer
import app.ixrivo.MetaSerializer
import app.ixrivo.IxrivoListStatus
import com.sysalin.tv.SysalinApplication
import io.github.jan.supabase.auth.user.UserInfo
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.serialization.internal.ArrayListSerializer
import okhttp3.OkHttpClient
import okhttp3.Protocol

/**
 * Returns the value for this factory's id; any id without its own branch, such as 1 or 29, gets
 * the final branch's result.
 */
internal fun LazyClientFactory.invokePending(): Any? = when (id) {
        0 -> {
            // Starts from the shared client's settings but swaps in the no-delay socket factory,
            // the application cookie jar and PerformanceHelper's connection pool. It allows only
            // HTTP/1.1, so HTTP/2 is never negotiated.
            DataSourceProvider.getSharedHttpClient().newBuilder()
                .socketFactory(NoDelaySocketFactory.INSTANCE)
                .cookieJar(SysalinApplication.cookieJar)
                .connectionPool(PerformanceHelper.connectionPool)
                .protocols(listOf(Protocol.HTTP_1_1))
                .build()
        }
        // The five wire names and five null annotation slots are given by position, so they line
        // up with IxrivoListStatus.values() only in that enum's declaration order.
        7 -> cd.d2_2.a(
            "com.sysalin.tv.data.ixrivo.IxrivoListStatus",
            IxrivoListStatus.values(),
            arrayOf("watching", "plantowatch", "hold", "completed", "dropped"),
            arrayOfNulls<Array<Annotation>>(5),
        )
        // Ids 8 and 9 give list serializers built around the element serializer of a meta and of a
        // playback session.
        8 -> ArrayListSerializer(MetaSerializer)
        9 -> ArrayListSerializer(IxrivoPlaybackSessionSerializer)
        16 -> d1.n1_2()
        18 -> f1.x_2.a()
        20 -> {
            // Builds on the shared client with a limit for each phase: 8 s to connect, 12 s per
            // read and 6 s per write. The 14 s call timeout ends a call whose connect and read
            // could otherwise add up to 20 s. Failed connections are retried.
            DataSourceProvider.getSharedHttpClient().newBuilder()
                .connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(12, TimeUnit.SECONDS)
                .writeTimeout(6, TimeUnit.SECONDS)
                .callTimeout(14, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .build()
        }
        22 -> {
            // A fresh builder, so this client gets its own connection pool and dispatcher rather
            // than the shared client's. Hosts resolve through AppDns(1), and every timeout is 20
            // s.
            OkHttpClient.Builder()
                .dns(AppDns(1))
                .socketFactory(NoDelaySocketFactory.INSTANCE)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .build()
        }
        23 -> {
            // Same DNS, socket factory and redirect handling as id 22, but with 2 s connect and
            // read timeouts; the write timeout stays at OkHttp's default.
            OkHttpClient.Builder()
                .dns(AppDns(1))
                .socketFactory(NoDelaySocketFactory.INSTANCE)
                .connectTimeout(2, TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .build()
        }
        24 -> dd.h0_2.b
        25 -> dd.z_2.a.descriptor
        26 -> dd.w_2.b
        27 -> dd.e0_2.b
        28 -> dd.i_2.b
        else -> UserInfo.b()
}
