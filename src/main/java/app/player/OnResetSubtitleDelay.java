/*
 * Stateless PersistEvent. All instances compare equal, share the constant hash
 * Boolean.hashCode(true), and print a fixed text that names showOverlay as true.
 */
package app.player;

public final class OnResetSubtitleDelay extends PersistEvent {
    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof OnResetSubtitleDelay)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(true);
    }

    @Override
    public final String toString() {
        return "OnResetSubtitleDelay(showOverlay=true)";
    }
}
