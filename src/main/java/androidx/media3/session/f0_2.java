/*
 * Notifies one Player.Listener of a PlayerInfo along with an Integer, forwarding both to a
 * MediaControllerImplBase helper: kind 0 to G, kind 1 to q, any other kind to a1.
 */
package androidx.media3.session;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class f0_2 implements ListenerSet.Event {
    // Selects which call invoke() makes.
    public final int c;
    public final Integer e;
    public final PlayerInfo d;

    public f0_2(PlayerInfo playerInfo, Integer num, int i) {
        this.c = i;
        this.d = playerInfo;
        // The Integer is stored as given, so a null here reaches the helper unchanged.
        this.e = num;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        int i = this.c;
        Integer num = this.e;
        PlayerInfo playerInfo = this.d;
        // Only final fields are read, so the same event can be invoked once for each listener in a
        // set.
        switch (i) {
            case 0:
                MediaControllerImplBase.G(playerInfo, num, (Player.Listener) obj);
                return;
            case 1:
                MediaControllerImplBase.q(playerInfo, num, (Player.Listener) obj);
                return;
            default:
                MediaControllerImplBase.a1(playerInfo, num, (Player.Listener) obj);
                return;
        }
    }
}
