/*
 * Holds the parts of a pending request in loosely typed fields that one of three constructors
 * fills; setExtra and updateCodes change them later. buildRequest casts target to IntentSender and
 * extra to Intent. It therefore succeeds only on an instance built from an IntentSender whose
 * extra is still null or was set through setExtra.
 */
package app.player;

import android.content.Intent;
import android.content.IntentSender;

import java.util.ArrayList;

public final class PendingRequest {

    public int requestCode;
    public final Object target;
    public int flags;
    public Object extra;

    public PendingRequest(int requestCode, int flags, String key, String cacheKey) {
        this.requestCode = requestCode;
        this.target = key;
        this.flags = flags;
        this.extra = cacheKey;
    }

    public PendingRequest(IntentSender intentSender) {
        this.target = intentSender;
    }

    public PendingRequest(String key, int requestCode, ArrayList tracks, int flags) {
        this.target = key;
        this.requestCode = requestCode;
        this.extra = tracks;
        this.flags = flags;
    }

    public g.l_2 buildRequest() {
        return new g.l_2((IntentSender) this.target, (Intent) this.extra, this.requestCode, this.flags);
    }

    public void setExtra(Intent data) {
        this.extra = data;
    }

    public void updateCodes(int flags, int requestCode) {
        this.flags = flags;
        this.requestCode = requestCode;
    }
}
