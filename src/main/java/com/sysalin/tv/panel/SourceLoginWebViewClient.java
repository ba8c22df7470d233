package com.sysalin.tv.panel;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Watches the panel's login page: each time a page has loaded, reads the panel session that the
 * page keeps in its local storage ("sb-...-session"). Once that session holds both tokens, it is
 * kept in the app's preferences (where SourceLoginActivity looks for a saved session), the panel
 * login is marked and the app opens.
 */
public final class SourceLoginWebViewClient extends WebViewClient {

    /** The page's first local storage entry named "sb-...-session", as [key, value]; else null. */
    static final String READ_SESSION_SCRIPT =
            "(function(){for(var i=0;i<localStorage.length;i++){var k=localStorage.key(i);"
                    + "if(k.indexOf('sb-')===0&&k.slice(-8)==='-session'){return [k,localStorage.getItem(k)];}}"
                    + "return null;})()";

    private final SourceLoginActivity activity;
    private boolean opened;

    public SourceLoginWebViewClient(SourceLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.evaluateJavascript(READ_SESSION_SCRIPT, this::onSessionRead);
    }

    /**
     * [result] is the script's answer as JSON: the session entry, or "null" while the page has no
     * session. A session without an access and a refresh token is not a login.
     */
    void onSessionRead(String result) {
        if (opened || result == null) return;
        try {
            JSONArray entry = new JSONArray(result);
            String key = entry.getString(0);
            String session = entry.getString(1);
            JSONObject tokens = new JSONObject(session);
            if (tokens.optString("access_token").isEmpty() || tokens.optString("refresh_token").isEmpty()) return;
            activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                    .edit()
                    .putString(key, session)
                    .commit();
            PanelSessionState.markAuthenticated();
            opened = true;
            activity.openSysalin();
        } catch (JSONException e) {
            // Not signed in yet: the page stays.
        }
    }
}
