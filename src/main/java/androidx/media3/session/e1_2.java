/*
 * Runs one of two deferred calls from four reference slots and one int, each filled by a
 * constructor that fixes the kind. Kind 0 passes a legacy controller, an AtomicInteger, a List and
 * an ArrayList with the int to MediaControllerImplLegacy.u; kind 1 passes a legacy stub, a
 * SessionCommand, the int, a RemoteUserInfo and a SessionTask to MediaSessionLegacyStub.w.
 */
package androidx.media3.session;

import androidx.media3.session.legacy.MediaSessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class e1_2 implements Runnable {
    // Selects which call run() makes.
    public final int c;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;
    public final int d;

    public e1_2(MediaControllerImplLegacy mediaControllerImplLegacy, AtomicInteger atomicInteger, List list, ArrayList arrayList, int i) {
        this.c = 0;
        this.e = mediaControllerImplLegacy;
        this.f = atomicInteger;
        this.g = list;
        this.h = arrayList;
        this.d = i;
    }

    /**
     * The int is the third argument here but still goes to d, and run() reads the slots back in
     * this same order, so the helper sees this constructor's parameter order.
     */
    public e1_2(MediaSessionLegacyStub mediaSessionLegacyStub, SessionCommand sessionCommand, int i, MediaSessionManager.RemoteUserInfo remoteUserInfo, MediaSessionLegacyStub.SessionTask sessionTask) {
        this.c = 1;
        this.e = mediaSessionLegacyStub;
        this.f = sessionCommand;
        this.d = i;
        this.g = remoteUserInfo;
        this.h = sessionTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.c;
        Object third = this.h;
        Object second = this.g;
        int value = this.d;
        Object first = this.f;
        Object target = this.e;
        switch (i) {
            case 0:
                MediaControllerImplLegacy.u((MediaControllerImplLegacy) target, (AtomicInteger) first, (List) second, (ArrayList) third, value);
                return;
            default:
                MediaSessionLegacyStub.w((MediaSessionLegacyStub) target, (SessionCommand) first, value, (MediaSessionManager.RemoteUserInfo) second, (MediaSessionLegacyStub.SessionTask) third);
                return;
        }
    }
}
