/*
 * Keeps a static application context and a boolean authenticated flag in a private preferences
 * file, and removes web session entries from the app's default preferences file. clear and
 * markAuthenticated do nothing until init has stored a context; isAuthenticated and
 * clearPersistedAuth call init themselves.
 */
package com.sysalin.tv.panel;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public final class PanelSessionState {

    private static final String PREFS = "sysalin_panel_state";
    private static final String KEY_AUTHENTICATED = "authenticated";

    private static Context appContext;

    private PanelSessionState() {
    }

    /**
     * Removes every key in the panel state file, including the authenticated flag, with an
     * asynchronous write.
     */
    public static void clear() {
        if (appContext == null) return;

        appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply();
    }

    public static void clearPersistedAuth(Context context) {
        if (context == null) return;

        init(context);

        SharedPreferences preferences = context.getSharedPreferences(
                context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE
        );

        SharedPreferences.Editor editor = preferences.edit();
        Set<String> keys = preferences.getAll().keySet();

        // Only keys shaped like sb-...-session are removed, and all other entries stay.
        for (String key : keys) {
            if (key.startsWith("sb-") && key.endsWith("-session")) {
                editor.remove(key);
            }
        }

        // commit writes synchronously, so the keys are gone before a caller goes on to start the
        // login screen.
        editor.commit();
    }

    public static Context getContext() {
        return appContext;
    }

    public static void init(Context context) {
        if (context == null) return;

        Context app = context.getApplicationContext();
        // The application context is preferred so the static field does not hold an activity, with
        // the given context used only if that is null.
        appContext = app != null ? app : context;
    }

    public static boolean isAuthenticated(Context context) {
        if (context == null) return false;

        init(context);

        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_AUTHENTICATED, false);
    }

    public static void markAuthenticated() {
        if (appContext == null) return;

        appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_AUTHENTICATED, true)
                .apply();
    }
}
