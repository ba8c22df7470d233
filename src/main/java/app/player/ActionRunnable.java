package app.player;

// Resets the host's auto-hide with its current timeout; every kind does the same.
public final class ActionRunnable implements Runnable {
public final int kind;
public final FocusableHost host;

public ActionRunnable(FocusableHost host, int kind) { this.kind = kind; this.host = host; }
    @Override
    public final void run() {
        // Both branches are identical, so kind has no effect on behaviour.
        switch (kind) {
        case 0: {
            FocusableHost host = this.host;
            // The timeout is read when the runnable runs, not when it is created.
            host.resetAutoHide(host.autoHideTimeout);
            return;
        }
        default: {
            FocusableHost host = this.host;
            host.resetAutoHide(host.autoHideTimeout);
            return;
        }
        }
    }
}
