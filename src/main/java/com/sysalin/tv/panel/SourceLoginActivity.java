/*
 * Decides at launch whether to skip login: a saved session opens the main screen, otherwise a
 * WebView with JavaScript and DOM storage shows the panel login page. With force_login set, stored
 * session keys are removed first and the saved-session check is skipped.
 */
package com.sysalin.tv.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sysalin.tv.MainActivity;

import kotlin.text.StringsKt;

public class SourceLoginActivity extends Activity {

    private WebView webView;

    @Override
    public void onBackPressed() {
        // webView is null when onCreate returned early for a saved session, so Back then falls
        // through to the default behaviour.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PanelSessionState.init(this);

        // force_login is checked first so leftover session data cannot skip the login page after a
        // logout.
        if (getIntent().getBooleanExtra("force_login", false)) {
            PanelSessionState.clearPersistedAuth(this);
        } else if (hasSavedSession()) {
            openSysalin();
            return;
        }

        webView = new WebView(this);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString("SysalinTV/1.0.0");

        webView.setWebViewClient(new SourceLoginWebViewClient(this));
        webView.setBackgroundColor(0xFF06111C);

        setContentView(webView);

        webView.loadUrl("https://panel.example/Sysalin/Sysalin095_Panel/app-login");
    }

    public void openSysalin() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP closes activities above an existing main screen in the task, and finish drops
        // this login screen so Back does not return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private boolean hasSavedSession() {
        if (PanelSessionState.isAuthenticated(this)) {
            return true;
        }

        SharedPreferences preferences = getSharedPreferences(
                getPackageName() + "_preferences",
                Context.MODE_PRIVATE
        );

        // Session key derived from the panel URL: "sb-<url with '/' and '.' as '-'>-session"
        String sessionKey = "sb-" +
                StringsKt.removeSuffix("https://panel.example/Sysalin/Sysalin095_Panel", "/")
                        .replace('/', '-')
                        .replace('.', '-') +
                "-session";

        // The URL has no trailing slash, so removeSuffix changes nothing, and only slashes and
        // dots become hyphens while colons and underscores are kept. A stored value of two
        // characters or fewer, such as "{}", counts as no session.
        String rawSession = preferences.getString(sessionKey, null);
        if (rawSession != null && rawSession.length() > 2) {
            // Setting the flag lets the next launch return at the first check, and appContext is
            // already set because isAuthenticated called init.
            PanelSessionState.markAuthenticated();
            return true;
        }

        // As a fallback this searches the string form of all entries, so the three substrings may
        // come from different keys or values.
        String allValues = preferences.getAll().toString();
        if (
                allValues.contains("access_token") &&
                        allValues.contains("refresh_token") &&
                        allValues.contains("-session")
        ) {
            PanelSessionState.markAuthenticated();
            return true;
        }

        return false;
    }
}
