/*
 * Walks the device sign-in and a token refresh through AuthProvider and AuthorizedHttpClient
 * against a local server, keeping every request so the Authorization headers can be checked. polls
 * makes the first token poll pending and later polls return access token old. userCalls makes the
 * first /user call a 401 and later calls succeed, while /oauth/token hands out token new. The test
 * signs in scope 9101, then fetches the user, which must refresh the token and retry.
 */
package app.privavia

import app.di.ServiceComponent
import com.sysalin.tv.SysalinApplication
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** PrivaVia's device sign-in and its signed-in calls, against a local PrivaVia API. */
@RunWith(RobolectricTestRunner::class)
class PrivaViaSignInTest {
    private var polls = 0
    private var userCalls = 0
    private val requests = ArrayList<RecordedRequest>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                return when (request.path) {
                    "/oauth/device/code" -> MockResponse().setBody("""{"device_code":"dev1","user_code":"ABCD","verification_uri":"http://x/link","expires_in":600,"interval":1}""")
                    "/oauth/device/token" -> if (polls++ == 0) MockResponse().setResponseCode(400).setBody("""{"error":"authorization_pending"}""")
                        else MockResponse().setBody("""{"access_token":"old","refresh_token":"r1","expires_in":3600}""")
                    "/oauth/token" -> MockResponse().setBody("""{"access_token":"new","refresh_token":"r2","expires_in":3600}""")
                    // The first token is refused once; the refreshed one is taken.
                    "/user" -> if (userCalls++ == 0) MockResponse().setResponseCode(401) else MockResponse().setBody("""{"id":42,"username":"ann"}""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        start()
    }
    private val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent

    @After
    fun stop() = server.shutdown()

    @Test
    fun deviceSignInKeepsTheTokensAndARefusedTokenIsRefreshed() = runBlocking {
        val store = graph.service15.get() as PrivaViaAccountRepository
        val config = PrivaViaConfig("cid", server.url("/").toString().trimEnd('/'))
        val http = PrivaViaHttpClient(OkHttpClient(), config)
        val auth = AuthProvider(http, store, config)
        val scope = AccountScope(9101, "privavia")

        // startDeviceSignIn passes on the user code from the device-code answer.
        assertEquals("ABCD", auth.startDeviceSignIn(scope).userCode)
        // The first poll is pending, so it returns false; the second stores the tokens and returns
        // true.
        assertFalse(auth.pollDeviceSignIn(scope))
        assertTrue(auth.pollDeviceSignIn(scope))
        assertEquals("old", store.read(scope).tokens?.accessToken)
        // The kept tokens go through their own serializer, under the stored entry's serial name.
        assertEquals("com.sysalin.tv.data.privavia.PrivaViaTokens", PrivaViaStoredAuth.serializer().descriptor.getElementDescriptor(0).serialName.removeSuffix("?"))

        // The first /user call is refused with old. The token is then refreshed through
        // /oauth/token, and the retry with new returns id 42 and stores the user.
        val user = AuthorizedHttpClient(RetryingRequestRunner(http), auth, store).fetchUser(scope)
        assertEquals(42L, user.id)
        assertEquals("new", store.read(scope).tokens?.accessToken)
        assertEquals("ann", store.read(scope).user?.username)
        // Exactly two /user requests, first old then new; a third attempt would break the
        // equality.
        assertEquals(listOf("Bearer old", "Bearer new"), requests.filter { it.path == "/user" }.map { it.getHeader("Authorization") })
    }
}
