// Stands in for Guava's CollectPreconditions (minified o7.z_2).
package o7;

public final class z_2 {
    private z_2() {
    }

    public static int d(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }
}
