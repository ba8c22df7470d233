/*
 * Immutable persistence event that carries one enabled flag. Equality and hashing depend only on
 * that flag, so two events with the same value compare equal.
 */
package app.player;

public final class SetPersistAudioAmplification extends PersistEvent {
    public final boolean enabled;

    public SetPersistAudioAmplification(boolean z) {
        this.enabled = z;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetPersistAudioAmplification)) {
            return false;
        }
        // Because the class is final, the instanceof test admits only this exact class. Equality
        // then reduces to the boolean.
        return this.enabled == ((SetPersistAudioAmplification) obj).enabled;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        // The text comes from n_2.i with the prefix, the closing parenthesis and the flag.
        return androidx.datastore.preferences.protobuf.n_2.i("OnSetPersistAudioAmplification(enabled=", ")", this.enabled);
    }
}
