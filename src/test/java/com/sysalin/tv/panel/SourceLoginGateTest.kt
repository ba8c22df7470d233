/*
 * Runs SourceLoginActivity in Robolectric and drives its WebView client by hand. After each
 * onPageFinished, the test answers the last evaluateJavascript callback with a JSON pair of
 * storage key and session value. A session with both an access and a refresh token is copied into
 * the default shared preferences, after which MainActivity starts and the gate finishes. A later
 * start that finds a stored session skips the page. LogoutRedirect.redirect clears the session
 * keys and starts the gate with force_login, which shows the page again.
 */
package com.sysalin.tv.panel

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import com.sysalin.tv.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The launcher's panel sign-in gate: the app opens only behind a panel session. */
@RunWith(RobolectricTestRunner::class)
class SourceLoginGateTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Opens the file named after the package plus _preferences, where the gate keeps the session
     * it saved.
     */
    private val prefs get() = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    /**
     * The gate treats this key as a saved session when it is present, as the second test's first
     * assertion shows.
     */
    private val sessionKey = "sb-https:--panel-example-Sysalin-Sysalin095_Panel-session"

    @Test
    fun thePageSignsInAndOpensTheAppWhichThenSkipsThePage() {
        val gate = Robolectric.buildActivity(SourceLoginActivity::class.java).setup().get()
        val web = shadowOf(gate).contentView as WebView
        // On create, the gate loads the panel's app-login page into its WebView.
        assertEquals("https://panel.example/Sysalin/Sysalin095_Panel/app-login", shadowOf(web).lastLoadedUrl)

        // A page without a session, or with one lacking a token, keeps the gate.
        val client = shadowOf(web).webViewClient
        client.onPageFinished(web, "https://panel.example/app-login")
        // The script's result arrives as a JSON string, and null stands for a page without a
        // session.
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("null")
        client.onPageFinished(web, "https://panel.example/app-login")
        // An access token alone is not enough to open the app.
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("""["sb-x-session","{\"access_token\":\"a\"}"]""")
        assertFalse(gate.isFinishing)
        assertNull(shadowOf(gate).nextStartedActivity)

        client.onPageFinished(web, "https://panel.example/home")
        // With both tokens present, the value is stored under its own key and the app opens.
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue(
            """["sb-x-session","{\"access_token\":\"a\",\"refresh_token\":\"r\"}"]""")
        assertEquals(MainActivity::class.java.name, shadowOf(gate).nextStartedActivity.component?.className)
        assertTrue(gate.isFinishing)
        // The raw session JSON is stored as given, so it still contains the refresh_token field.
        assertTrue(prefs.getString("sb-x-session", null)!!.contains("refresh_token"))

        // The next start skips the page.
        val again = Robolectric.buildActivity(SourceLoginActivity::class.java).setup().get()
        // The sb-x-session stored above now makes a fresh gate finish at once.
        assertTrue(again.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component?.className)
    }

    @Test
    fun aSavedSessionSkipsThePageAndAForcedLoginWipesIt() {
        prefs.edit().putString(sessionKey, """{"access_token":"a"}""").putString("other", "kept").commit()
        val gate = Robolectric.buildActivity(SourceLoginActivity::class.java).setup().get()
        assertTrue(gate.isFinishing)

        // Logging out wipes the session keys (others stay) and shows the page, even though the flag was set.
        LogoutRedirect.redirect()
        // The redirect starts the gate from the application context, so its intent is read off the
        // application's shadow.
        val login = shadowOf(context).nextStartedActivity
        assertTrue(login.getBooleanExtra("force_login", false))
        assertNull(prefs.getString(sessionKey, null))
        assertEquals("kept", prefs.getString("other", null))
        // Building the gate with the redirect's intent carries force_login into the new activity.
        val forced = Robolectric.buildActivity(SourceLoginActivity::class.java, Intent(login)).setup().get()
        assertFalse(forced.isFinishing)
        assertTrue(shadowOf(forced).contentView is WebView)
    }
}
