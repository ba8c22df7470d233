/*
 * Immutable value holding four integers: left, top, moduleSize and modules. It has value-based
 * equality, a hash built from the same four fields, and a readable string form. Two grids with
 * equal fields are interchangeable as map keys or set members.
 */
package grid;

import app.graphics.StringHelpers;

import util2.HashCombiner;

public final class ModuleGrid {
    public final int left;
    public final int top;
    public final int moduleSize;
    /**
     * Named as a count alongside moduleSize. No range is checked, so zero or negative values are
     * stored as given.
     */
    public final int modules;

    public ModuleGrid(int left, int top, int moduleSize, int modules) {
        super();
        this.left = left;
        this.top = top;
        this.moduleSize = moduleSize;
        this.modules = modules;
    }

    public final int getLeft() {
        return this.left;
    }

    public final int getModuleSize() {
        return this.moduleSize;
    }

    public final int getModules() {
        return this.modules;
    }

    public final int getTop() {
        return this.top;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Uses instanceof, so null gives false. The class is final, so no subclass can break
        // symmetry.
        if (!(other instanceof ModuleGrid)) {
            return false;
        }
        ModuleGrid other2 = (ModuleGrid) other;
        if (this.left != other2.left) {
            return false;
        }
        if (this.top != other2.top) {
            return false;
        }
        if (this.moduleSize != other2.moduleSize) {
            return false;
        }
        // All four fields must match. For example, grids (0, 0, 4, 21) and (0, 0, 4, 25) differ
        // only in modules and are unequal.
        return this.modules == other2.modules;
    }

    @Override
    public final int hashCode() {
        // The hash reads only the four fields compared in equals. Grids that compare equal
        // therefore hash equally, which keeps them consistent in hash-based collections.
        int hash = Integer.hashCode(this.left) * 31;
        int withTop = HashCombiner.combine(this.top, hash, 31);
        int withModuleSize = HashCombiner.combine(this.moduleSize, withTop, 31);
        return Integer.hashCode(this.modules) + withModuleSize;
    }

    @Override
    public final String toString() {
        // The helper starts the builder with left, top and the "moduleSize=" label
        return StringHelpers.startBuilder(this.left, "ModuleGrid(left=", ", top=", ", moduleSize=", this.top)
                .append(this.moduleSize).append(", modules=").append(this.modules)
                .append(")").toString();
    }
}
