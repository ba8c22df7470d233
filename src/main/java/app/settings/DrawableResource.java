/*
 * Immutable value wrapping a drawable resource id. Two instances are equal only when they share
 * the same resId, and hashCode uses that same int, so equal instances always hash alike.
 */
package app.settings;

public final class DrawableResource implements ResourceSource {
    public final int resId;

    public DrawableResource(int i) {
        this.resId = i;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity short-circuits to true. Otherwise the object must be a DrawableResource with
        // the same id, so a subclass-free int compare decides equality.
        if (this != obj) {
            return (obj instanceof DrawableResource) && this.resId == ((DrawableResource) obj).resId;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.resId);
    }

    @Override
    public final String toString() {
        return g.e_2.j(this.resId, "Drawable(resId=", ")");
    }
}
