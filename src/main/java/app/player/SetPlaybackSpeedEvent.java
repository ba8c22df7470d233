/*
 * Event that carries one playback speed, with equality, hashing and toString based only on that
 * value.
 */
package app.player;

public final class SetPlaybackSpeedEvent extends PersistEvent {
    public final float speed;

    public SetPlaybackSpeedEvent(float speed) {
        this.speed = speed;
    }

    public final float getSpeed() {
        return this.speed;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SetPlaybackSpeedEvent)) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f. This matches
        // Float.hashCode, which == would not.
        return Float.compare(this.speed, ((SetPlaybackSpeedEvent) other).speed) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.speed);
    }

    @Override
    public final String toString() {
        float f = this.speed;
        // The printed label is OnSetPlaybackSpeed rather than the class name; for example, speed
        // 1.5f gives OnSetPlaybackSpeed(speed=1.5).
        StringBuilder sb = new StringBuilder("OnSetPlaybackSpeed(speed=");
        sb.append(f);
        sb.append(')');
        return sb.toString();
    }
}
