/*
 * Logs out by clearing panel state and stored session keys, then reopens the login screen in a
 * fresh task with force_login set.
 */
package com.sysalin.tv.panel;

import android.content.Context;
import android.content.Intent;

public final class LogoutRedirect {

    private LogoutRedirect() {
    }

    public static void redirect() {
        PanelSessionState.clear();
        Context context = PanelSessionState.getContext();
        if (context != null) {
            PanelSessionState.clearPersistedAuth(context);
            Intent intent = new Intent(context, SourceLoginActivity.class);
            // Starting an activity from the application context needs NEW_TASK, and CLEAR_TASK
            // removes the screens already in that task.
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
            );
            intent.putExtra("force_login", true);
            context.startActivity(intent);
        }
    }
}
