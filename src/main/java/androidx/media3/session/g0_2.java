/*
 * Delivers one PlayerInfo to a Player.Listener through one of twenty-one MediaControllerImplBase
 * helpers, chosen by kind. Each branch casts the listener and passes it with the same PlayerInfo,
 * and all fields are final, so one instance can be invoked for every listener in a set and each
 * receives identical data.
 */
package androidx.media3.session;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class g0_2 implements ListenerSet.Event {
    // Selects which call invoke() makes.
    public final int c;
    public final PlayerInfo d;

    /**
     * PlayerInfo comes first and the kind second; the PlayerInfo is held by reference and not read
     * here.
     */
    public g0_2(PlayerInfo playerInfo, int i) {
        this.c = i;
        this.d = playerInfo;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        // Kinds 0 to 19 each map to their own helper; any other value, 20 or above or negative,
        // reaches p1.
        switch (this.c) {
            case 0:
                MediaControllerImplBase.V0(this.d, (Player.Listener) obj);
                return;
            case 1:
                MediaControllerImplBase.d1(this.d, (Player.Listener) obj);
                return;
            case 2:
                MediaControllerImplBase.a0(this.d, (Player.Listener) obj);
                return;
            case 3:
                MediaControllerImplBase.I0(this.d, (Player.Listener) obj);
                return;
            case 4:
                MediaControllerImplBase.f0(this.d, (Player.Listener) obj);
                return;
            case 5:
                MediaControllerImplBase.K(this.d, (Player.Listener) obj);
                return;
            case 6:
                MediaControllerImplBase.S(this.d, (Player.Listener) obj);
                return;
            case 7:
                MediaControllerImplBase.t0(this.d, (Player.Listener) obj);
                return;
            case 8:
                MediaControllerImplBase.q0(this.d, (Player.Listener) obj);
                return;
            case 9:
                MediaControllerImplBase.l0(this.d, (Player.Listener) obj);
                return;
            case 10:
                MediaControllerImplBase.j0(this.d, (Player.Listener) obj);
                return;
            case 11:
                MediaControllerImplBase.P0(this.d, (Player.Listener) obj);
                return;
            case 12:
                MediaControllerImplBase.m(this.d, (Player.Listener) obj);
                return;
            case 13:
                MediaControllerImplBase.J(this.d, (Player.Listener) obj);
                return;
            case 14:
                MediaControllerImplBase.m0(this.d, (Player.Listener) obj);
                return;
            case 15:
                MediaControllerImplBase.D(this.d, (Player.Listener) obj);
                return;
            case 16:
                MediaControllerImplBase.d0(this.d, (Player.Listener) obj);
                return;
            case 17:
                MediaControllerImplBase.j(this.d, (Player.Listener) obj);
                return;
            case 18:
                MediaControllerImplBase.V(this.d, (Player.Listener) obj);
                return;
            case 19:
                MediaControllerImplBase.k(this.d, (Player.Listener) obj);
                return;
            // Reaching this branch does not mean the kind was 20; kind 25 or kind -1 calls p1 just
            // the same.
            default:
                MediaControllerImplBase.p1(this.d, (Player.Listener) obj);
                return;
        }
    }
}
